/*
 * getRegisteredLocationById fetches one location on the io scheduler and delivers on the main
 * thread. Success passes the response data to the view, and an error goes to one of two error
 * calls. No state is kept between calls.
 */
package jp.co.melvabex.glay.presenter;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.interactor.GeoBaseInteratorImpl;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.gps.GpsByIdApiResponse;
import jp.co.melvabex.glay.view.GeoDialogView;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up a registered location by id and hands its data to the view; an expired session
 * (401010) and other failures are reported separately.
 */
public class GeoBasePresenterImpl {

    private final GeoDialogView view;
    private final GeoBaseInteratorImpl interactor;

    /**
     * The constructor only stores its arguments; nothing is requested until
     * getRegisteredLocationById is called.
     */
    public GeoBasePresenterImpl(GeoDialogView view, GeoBaseInteratorImpl interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void getRegisteredLocationById(String sessionId, int id) {
        interactor.getRegisteredLocationById(sessionId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GpsByIdApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Errors errors = ApiErrorReader.readErrors(e);
                        // The server's message is preferred; without an error body, the
                        // exception's own message is shown instead.
                        String message = errors == null ? e.getMessage() : errors.getMessage();
                        // The code is checked for null first, because comparing a null Integer
                        // with an int would unbox it and throw.
                        if (errors != null && errors.getCode() != null && errors.getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showGeoSessionError(message);
                        } else {
                            view.showGeoError(message);
                        }
                    }

                    @Override
                    public void onNext(GpsByIdApiResponse response) {
                        view.showLocationData(response.getData());
                    }
                });
    }
}
