/*
 * Loads the beacon list and activates single beacons through a BeaconDataSource, then hands the
 * results to a BeaconContract.View. The constructor rejects a null source or view and registers
 * itself with the view. Each request does its network work on RxJava's io scheduler and delivers
 * its callbacks on the Android main thread, so every view call happens on the UI thread. Failures
 * from both requests go through handleApiResponseError, which picks a view method from the parsed
 * HTTP error body. The list request passes request code 3 and the activation request passes 2, so
 * the view can tell which call failed.
 */
package jp.co.melvabex.glay.beacon;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.beacon.BeaconActivateApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconActivateData;
import jp.co.melvabex.glay.model.beacon.BeaconApiResponse;
import jp.co.melvabex.glay.model.beacon.BeaconData;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.source.BeaconDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BeaconPresenter implements BeaconContract.Presenter {

    private BeaconDataSource beaconDataSource;

    private BeaconContract.View view;

    public BeaconPresenter(BeaconDataSource beaconDataSource, BeaconContract.View beaconView) {
        // checkNotNull throws NullPointerException on null, so the presenter never holds a null
        // source or view.
        this.beaconDataSource = $Gson$Preconditions.checkNotNull(beaconDataSource);
        view = $Gson$Preconditions.checkNotNull(beaconView);

        // The view gets its presenter reference here, so it can call back as soon as construction
        // finishes.
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getBeacons(String accessToken, Integer dummy) {
        // The indicator is switched off again in onNext or onError; onCompleted leaves it as it
        // is.
        view.setLoadingIndicator(true);

        // The io scheduler runs the request off the main thread, and observeOn moves the callbacks
        // below back onto the UI thread.
        beaconDataSource.getBeacon(accessToken, dummy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeaconApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.setLoadingIndicator(false);
                        if (error != null) {
                            Log.e("Error", error.getMessage());
                            // Request code 3 marks the failure as coming from the list request and
                            // travels unchanged to whichever view error method is chosen.
                            handleApiResponseError((RetrofitException) error, 3);
                        } else {
                            view.showError(3);
                        }
                    }

                    @Override
                    public void onNext(BeaconApiResponse beaconApiResponse) {
                        view.setLoadingIndicator(false);
                        // Only beacons whose status is not 0 are copied, keeping their order; for
                        // example, data with statuses 0, 1 and 2 yields a list of the last two. An
                        // empty response still reaches showBeaconList as an empty list.
                        List<BeaconData> beaconDataList = new ArrayList<>();
                        for (BeaconData beaconData : beaconApiResponse.getData()) {
                            // Only beacons with a non-zero status are listed
                            if (beaconData.getStatus() != 0) {
                                beaconDataList.add(beaconData);
                            }
                        }
                        view.showBeaconList(beaconDataList);
                    }
                });
    }

    @Override
    public void beaconActivate(String accessToken, Integer beaconId) {

        beaconDataSource.getBeaconActivate(accessToken, beaconId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeaconActivateApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.setLoadingIndicator(false);
                        if (error != null) {
                            Log.e("Error", error.getMessage());
                            // Request code 2 marks the failure as coming from the activation
                            // request.
                            handleApiResponseError((RetrofitException) error, 2);
                        } else {
                            view.showError(2);
                        }
                    }

                    @Override
                    public void onNext(BeaconActivateApiResponse beaconActivateApiResponse) {
                        // The activation payload is converted to BeaconData, so the view receives
                        // the same type it gets from the list request.
                        view.showBeaconActivated(generateBeaconDataFromActivateData(beaconActivateApiResponse.getData()));
                    }
                });
    }

    /**
     * Copies ten fields one to one from the activation payload; the only renamed field is
     * media_url, which is stored through setMedia.
     */
    private BeaconData generateBeaconDataFromActivateData(BeaconActivateData beaconActivateData) {
        BeaconData beaconData = new BeaconData();
        beaconData.setId(beaconActivateData.getId());
        beaconData.setHubsynch_id(beaconActivateData.getHubsynch_id());
        beaconData.setBeacon_id(beaconActivateData.getBeacon_id());
        beaconData.setStatus(beaconActivateData.getStatus());
        beaconData.setCreated_at(beaconActivateData.getCreated_at());
        beaconData.setUpdated_at(beaconActivateData.getUpdated_at());
        beaconData.setMedia(beaconActivateData.getMedia_url());
        beaconData.setPosition(beaconActivateData.getPosition());
        beaconData.setCode(beaconActivateData.getCode());
        beaconData.setSuccess(beaconActivateData.isSuccess());
        return beaconData;
    }

    /**
     * Only HTTP-kind errors carry a body to parse; every other kind goes straight to showError.
     * For HTTP errors, the session-invalid code leads to showSessionError, code 404002 leads to
     * showInvalidBeaconError, and any other code, a missing code or a missing errors object leads
     * to showError, always with the caller's request code.
     */
    private void handleApiResponseError(RetrofitException error, int requestCode) {
        if (error.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // The body is parsed with the login error model, and failures while reading it
                // (IOException) or parsing it (JsonSyntaxException) both end in showError.
                ApiResponseLoginError errorBody = error.getErrorBodyAs(ApiResponseLoginError.class);
                // Show error
                if (errorBody.getErrors() != null) {
                    if (errorBody.getErrors().getCode() != null) {
                        if (errorBody.getErrors().getCode().intValue() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError("", requestCode);
                        } else if (errorBody.getErrors().getCode().intValue() == 404002) {
                            // The server's message is shown only when it is non-null and
                            // non-empty; otherwise the fixed fallback text below is shown.
                            if (errorBody.getErrors().getMessage() != null && !errorBody.getErrors().getMessage().isEmpty()) {
                                view.showInvalidBeaconError(errorBody.getErrors().getMessage());
                            } else {
                                view.showInvalidBeaconError("Unknown or invalid Beacon UUID.");
                            }
                        } else {
                            view.showError(requestCode);
                        }
                    } else {
                        view.showError(requestCode);
                    }
                } else {
                    view.showError(requestCode);
                }

            } catch (IOException e) {
                e.printStackTrace();
                view.showError(requestCode);

            } catch (JsonSyntaxException exception) {
                view.showError(requestCode);
            }
        } else {
            view.showError(requestCode);
        }
    }
}
