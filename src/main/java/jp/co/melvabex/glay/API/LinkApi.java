/*
 * Reads the link list; the request carries no session header and no parameters.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.link.ApiResponseLink;

import retrofit2.http.GET;

import rx.Observable;

public interface LinkApi {

    @GET("links")
    Observable<ApiResponseLink> getLinks();
}
