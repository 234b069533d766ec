package jp.co.melvabex.glay.interactor;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.GpsApi;
import jp.co.melvabex.glay.model.gps.GpsByIdApiResponse;

import rx.Observable;

/**
 * Looks up a registered location (geo area) by its id for the session's user.
 */
public class GeoBaseInteratorImpl {

    public Observable<GpsByIdApiResponse> getRegisteredLocationById(String sessionId, int id) {
        return FanStreamingRestAdapter.getRetrofit().create(GpsApi.class).getGpsById(sessionId, id);
    }
}
