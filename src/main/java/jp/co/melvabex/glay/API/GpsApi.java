/*
 * Reads one GPS entry by its int id, with the session passed in the Fan streaming session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.gps.GpsByIdApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface GpsApi {

    @GET("gps/{id}")
    Observable<GpsByIdApiResponse> getGpsById(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id
    );
}
