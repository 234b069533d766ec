/*
 * beaconDiscover sends one beacon with the session id on the io scheduler and reports on the main
 * thread. The callbacks capture the beacon, so every outcome is reported with the beacon it
 * belongs to, even when several requests overlap. The presenter keeps no state besides its view
 * and interactor.
 */
package jp.co.melvabex.glay.presenter;


import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.interactor.BeaconBaseInteratorImpl;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;
import jp.co.melvabex.glay.view.BeaconDialogView;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports discovered beacons to the server and tells the view the outcome for each beacon:
 * discovered, already discovered (409001), unknown beacon (404002), session expired (401010) or
 * any other failure.
 */
public class BeaconBasePresenterImpl {

    private static final int ERROR_CODE_ALREADY_DISCOVERED = 409001;

    private final BeaconDialogView view;
    private final BeaconBaseInteratorImpl interactor;

    /**
     * Neither argument is checked for null, unlike in the contract presenters.
     */
    public BeaconBasePresenterImpl(BeaconDialogView view, BeaconBaseInteratorImpl interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void beaconDiscover(String sessionId, final Beacon beacon) {
        interactor.beaconDiscover(sessionId, beacon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeaconDiscoverApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error codes are tested in a fixed order: session invalid, unknown
                        // beacon, already discovered, then everything else. The first three view
                        // calls receive the server's message, which is null when no error body was
                        // read; the fallback receives only the beacon.
                        Errors errors = ApiErrorReader.readErrors(e);
                        int code = ApiErrorReader.codeOf(errors);
                        String message = errors == null ? null : errors.getMessage();
                        if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError(message);
                        } else if (code == 404002) {
                            view.showInvalidBeaconError(message, beacon);
                        } else if (code == ERROR_CODE_ALREADY_DISCOVERED) {
                            view.showBeaconAlreadyDiscovered(message, beacon);
                        } else {
                            view.showBeaconDiscoverError(beacon);
                        }
                    }

                    @Override
                    public void onNext(BeaconDiscoverApiResponse response) {
                        // Success passes the response's data along with the beacon that was sent.
                        view.showBeaconDiscovered(response.getData(), beacon);
                    }
                });
    }
}
