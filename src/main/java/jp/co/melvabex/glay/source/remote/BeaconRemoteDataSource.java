/*
 * Turns the three beacon operations into BeaconApi requests built from FanStreamingRestAdapter on
 * each call. The first argument of each method, accessToken, is passed through unchanged. The
 * instance is shared through getInstance behind a private constructor.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.BeaconApi;
import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.model.beacon.BeaconActivateApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;
import jp.co.melvabex.glay.source.BeaconDataSource;

import rx.Observable;

/**
 * Remote source for beacon stamps, over the Fan streaming API. The session id goes in the
 * session header of each request.
 */
public class BeaconRemoteDataSource implements BeaconDataSource {
    /**
     * Created lazily on the first getInstance call.
     */
    private static BeaconRemoteDataSource INSTANCE;

    public static BeaconRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BeaconRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private BeaconRemoteDataSource() {
    }

    @Override
    public Observable<BeaconApiResponse> getBeacon(String accessToken, Integer eventId) {
        // The interface method getBeacon maps to the API's getBeacons, with the event id passed as
        // a boxed Integer that may be null.
        return provideBeaconApi().getBeacons(accessToken, eventId);
    }

    @Override
    public Observable<BeaconActivateApiResponse> getBeaconActivate(String accessToken, Integer beaconId) {
        // Activation is keyed by beacon id and maps to activateBeacon.
        return provideBeaconApi().activateBeacon(accessToken, beaconId);
    }

    @Override
    public Observable<BeaconDiscoverApiResponse> beaconDiscover(String accessToken, String uuid, Integer major, Integer minor) {
        // The uuid, major and minor values go to discoverBeacon as received; major and minor are
        // boxed and may be null.
        return provideBeaconApi().discoverBeacon(accessToken, uuid, major, minor);
    }

    private BeaconApi provideBeaconApi() {
        // Builds a new Retrofit proxy for each call instead of keeping one.
        return FanStreamingRestAdapter.getRetrofit().create(BeaconApi.class);
    }
}
