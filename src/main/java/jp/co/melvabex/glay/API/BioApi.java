/*
 * Biography reads without a session header: the full list, and one profile by its int id, which is
 * always filled into the path.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface BioApi {

    @GET("biographies")
    Observable<BioApiResponse> getBios();

    @GET("biographies/{id}")
    Observable<BioProfileApiResponse> getBioProfile(@Path("id") int id);
}
