package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.beacon.BeaconActivateApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;

import rx.Observable;

/**
 * The user's beacon rally stamps: the list of an event, activation of a discovered stamp, and the
 * report of a beacon the device found.
 */
public interface BeaconDataSource {

    Observable<BeaconApiResponse> getBeacon(String accessToken, Integer eventId);

    Observable<BeaconActivateApiResponse> getBeaconActivate(String accessToken, Integer beaconId);

    Observable<BeaconDiscoverApiResponse> beaconDiscover(String accessToken, String uuid, Integer major, Integer minor);
}
