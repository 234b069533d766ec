/*
 * Retrofit declaration of the status request, which takes no parameters and no session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.status.ApiResponseStatus;

import retrofit2.http.GET;

import rx.Observable;

public interface StatusApi {

    @GET("status")
    Observable<ApiResponseStatus> getStatus();
}
