package jp.co.melvabex.glay.presenter;

import java.io.IOException;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.interactor.BeaconBaseInteratorImpl;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.beacon.BeaconDiscoverApiResponse;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.view.BeaconDialogView;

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
                        CrashReporting.logNonFatalReport(e);
                        Errors errors = errorsOf(e);
                        int code = errors == null || errors.getCode() == null ? 0 : errors.getCode();
                        String message = errors == null ? null : errors.getMessage();
                        if (code == 401010) {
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
                        view.showBeaconDiscovered(response.getData(), beacon);
                    }
                });
    }

    /**
     * The errors block of an HTTP failure's body, or null for other failures and unreadable bodies.
     */
    static Errors errorsOf(Throwable e) {
        if (e instanceof RetrofitException && ((RetrofitException) e).getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError body = ((RetrofitException) e).getErrorBodyAs(ApiResponseLoginError.class);
                return body == null ? null : body.getErrors();
            } catch (IOException | RuntimeException ignored) {
                return null;
            }
        }
        return null;
    }
}
