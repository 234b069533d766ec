package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.ar.ARDataApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface ARApi {

    /**
     * What the AR camera shows on the image with this name (the image database's name), and
     * whether the session may see it; when not, the feedback says why.
     */
    @GET("ar/images/{name}")
    Observable<ARDataApiResponse> getARData(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("name") String imageName);
}
