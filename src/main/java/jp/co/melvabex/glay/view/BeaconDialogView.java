package jp.co.melvabex.glay.view;

import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.beacon.BeaconData;

/**
 * Results of reporting a discovered beacon to the server. Each callback names the beacon that was
 * sent, so the view can drop it from its pending list.
 */
public interface BeaconDialogView {

    void showBeaconDiscovered(BeaconData beaconData, Beacon beacon);

    void showBeaconDiscoverError(Beacon beacon);

    void showSessionError(String message);

    void showInvalidBeaconError(String message, Beacon beacon);

    void showBeaconAlreadyDiscovered(String message, Beacon beacon);
}
