package jp.co.melvabex.glay.beacon;

import java.util.List;

import jp.co.melvabex.glay.model.beacon.BeaconData;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Contract between the beacon rally screen and its presenter. requestCode tells which request
 * failed: BeaconFragment.GET_BEACON (3) or BeaconFragment.BEACON_ACTIVATE (2).
 */
public class BeaconContract {

    interface View extends BaseView<Presenter> {

        void showBeaconList(List<BeaconData> data);

        void showBeaconActivated(BeaconData beaconData);

        void showSessionError(String error, int requestCode);

        void showError(int requestCode);

        void showInvalidBeaconError(String message);
    }

    interface Presenter extends BasePresenter {

        void getBeacons(String accessToken, Integer eventId);

        void beaconActivate(String accessToken, Integer beaconId);
    }
}
