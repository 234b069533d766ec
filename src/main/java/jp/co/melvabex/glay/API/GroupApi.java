/*
 * Group reads whose session goes in HiStreamingRestAdapter's header: one group, and the groups of
 * a category.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GroupApi {

    /**
     * This endpoint pages by limit and offset, while getCategoryGroups pages by limit and page; a
     * null limit or offset is left out of the query, and id is an int, so the path is always
     * filled.
     */
    @GET("groups/{id}")
    Observable<ApiResponseGroup> getGroup(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /**
     * page is the 1-based position of the first group; null limit and page ask for the first page.
     */
    @GET("categories/{id}/groups")
    Observable<ApiResponseGroupById> getCategoryGroups(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int categoryId,
            @Query("is_broadcasted") int isBroadcasted,
            @Query("limit") Integer limit,
            @Query("page") Integer page);
}
