/*
 * Keeps a single shared instance that returns the remote source's Observable for each of the three
 * beacon requests unchanged. Subscribers therefore get that source's scheduling and errors as they
 * are.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.beacon.BeaconActivateApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote beacon source; beacon state is never cached.
 */
public class BeaconRepository implements BeaconDataSource {

    /**
     * Created lazily by getInstance and never reset, so the source passed first stays in use for
     * the life of the process.
     */
    private static BeaconRepository INSTANCE = null;

    private final BeaconDataSource beaconRemoteDataSource;

    /**
     * A null source fails here through checkNotNull rather than on the first request.
     */
    private BeaconRepository(BeaconDataSource beaconRemoteDataSource) {
        this.beaconRemoteDataSource = $Gson$Preconditions.checkNotNull(beaconRemoteDataSource);
    }

    /**
     * Later calls ignore their argument.
     */
    public static BeaconRepository getInstance(BeaconDataSource beaconRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BeaconRepository(beaconRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<BeaconApiResponse> getBeacon(String accessToken, Integer eventId) {
        return beaconRemoteDataSource.getBeacon(accessToken, eventId);
    }

    @Override
    public Observable<BeaconActivateApiResponse> getBeaconActivate(String accessToken, Integer beaconId) {
        return beaconRemoteDataSource.getBeaconActivate(accessToken, beaconId);
    }

    @Override
    public Observable<BeaconDiscoverApiResponse> beaconDiscover(String accessToken, String uuid, Integer major, Integer minor) {
        return beaconRemoteDataSource.beaconDiscover(accessToken, uuid, major, minor);
    }
}
