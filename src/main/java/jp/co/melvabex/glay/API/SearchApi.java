package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.search.ApiResponseSearch;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchApi {

    /**
     * Streams of the resource type ("MUSIC", "VIDEO") whose title or group matches the keyword.
     */
    @GET("search")
    Observable<ApiResponseSearch> search(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Query("resource_type") String resourceType,
            @Query("entity") String entity,
            @Query("keyword") String keyword,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);
}
