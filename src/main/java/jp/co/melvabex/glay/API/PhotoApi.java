/*
 * Retrofit endpoint that fetches photos page by page through the limit and offset query values and
 * emits the response as an rx Observable.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.photo.PhotoApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PhotoApi {

    @GET("photos")
    Observable<PhotoApiResponse> getPhotos(
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );
}
