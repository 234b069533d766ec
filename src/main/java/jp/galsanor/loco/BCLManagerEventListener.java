package jp.galsanor.loco;

import java.util.ArrayList;

/**
 * What the SDK tells the app: errors, each state change, the registered beacons seen in a ranging
 * pass (nearest first), regions entered and left, and the actions they fire.
 */
public interface BCLManagerEventListener {

    void onError(BCLError error);

    void onStateChange(BCLInitState state);

    void onBeaconDetected(ArrayList<BCLBeacon> beacons);

    void onRegionIn(BCLRegion region);

    void onRegionOut(BCLRegion region);

    void onActionDetected(BCLAction action);
}
