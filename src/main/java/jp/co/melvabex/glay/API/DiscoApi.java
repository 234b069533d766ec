/*
 * Discography reads without a session header: the list of types, the titles of one type, and one
 * title by id.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface DiscoApi {

    /** The types of title. */
    @GET("discographies")
    Observable<DiscographyApiResponse> getDiscographies();

    /**
     * type here and id below are ints, so both paths are always filled.
     */
    @GET("discographies/types/{type}")
    Observable<DiscographyByTypeApiResponse> getDiscographiesByType(@Path("type") int type);

    @GET("discographies/{id}")
    Observable<DiscographyByIdApiResponse> getDiscographyById(@Path("id") int id);
}
