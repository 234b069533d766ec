package jp.co.melvabex.glay.interactor;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;

import rx.Observable;

/**
 * Reports a discovered beacon, by its uuid, major and minor, for the session's user.
 */
public class BeaconBaseInteratorImpl {

    public Observable<BeaconDiscoverApiResponse> beaconDiscover(String sessionId, Beacon beacon) {
        return Injection.provideBeaconRepository()
                .beaconDiscover(sessionId, beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
    }
}
