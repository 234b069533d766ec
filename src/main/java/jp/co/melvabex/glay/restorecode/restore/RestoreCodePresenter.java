/*
 * Sends a session id and a restore code to RestoreCodeDataSource off the main thread and reports
 * the result on it. The loading indicator turns on before the request and off in onCompleted or
 * onError; onNext hands the response data to restoreSuccessful unchanged. Unlike the issuing
 * presenter, this presenter checks no session error case, so that failure reaches showError like
 * any unknown code.
 */
package jp.co.melvabex.glay.restorecode.restore;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;
import jp.co.melvabex.glay.source.RestoreCodeDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in with a restore code. An invalid or expired code goes to its own view callback with the
 * server's message; every other failure goes to showError.
 */
public class RestoreCodePresenter implements RestoreCodeContract.Presenter {

    private final RestoreCodeDataSource restoreCodeDataSource;
    private final RestoreCodeContract.View view;

    /**
     * Both fields are assigned and checked before setPresenter runs, so the view never receives a
     * partly built presenter.
     */
    public RestoreCodePresenter(RestoreCodeDataSource restoreCodeDataSource, RestoreCodeContract.View view) {
        this.restoreCodeDataSource = $Gson$Preconditions.checkNotNull(restoreCodeDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void restoreUserByRestoreCode(String sessionId, String restoreCode) {
        view.setLoadingIndicator(true);
        restoreCodeDataSource.restoreUserByRestoreCode(sessionId, restoreCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RestoreByCodeApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a successful request, so the indicator is still on
                        // while restoreSuccessful runs.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        Errors errors = ApiErrorReader.readErrors(e);
                        // The code is read once and compared against the two restore code
                        // constants. For example, 400601 selects showRestoreCodeInvalid with the
                        // server's message.
                        int code = ApiErrorReader.codeOf(errors);
                        if (code == RestoreCodeContract.ERROR_CODE_RESTORE_CODE_INVALID) {
                            view.showRestoreCodeInvalid(errors.getMessage());
                        } else if (code == RestoreCodeContract.ERROR_CODE_RESTORE_CODE_EXPIRED) {
                            view.showRestoreCodeExpired(errors.getMessage());
                        } else {
                            view.showError("");
                        }
                    }

                    @Override
                    public void onNext(RestoreByCodeApiResponse response) {
                        view.restoreSuccessful(response.getData());
                    }
                });
    }
}
