/*
 * Live reads without a session header: the full list, and one live by its int id in the path.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface LiveApi {

    @GET("lives")
    Observable<LiveApiResponse> getLives();

    @GET("lives/{id}")
    Observable<LiveByIdApiResponse> getLiveById(@Path("id") int id);
}
