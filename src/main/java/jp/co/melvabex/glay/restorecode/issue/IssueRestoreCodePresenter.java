/*
 * Asks RestoreCodeDataSource for a new restore code off the main thread and reports the outcome on
 * it. The loading indicator is switched on before the request and off in onNext or onError. The
 * view then gets either the code's data or one error callback, chosen by the server's error code.
 * The constructor registers the presenter with the view, so a view is bound to the presenter built
 * last for it. subscribe and unsubscribe do no work.
 */
package jp.co.melvabex.glay.restorecode.issue;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.restorecode.restore.RestoreCodeContract;
import jp.co.melvabex.glay.source.RestoreCodeDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Issues a restore code for the signed-in user. Code 401010 reports the session expired, the
 * restore code errors go to their own callbacks, and anything else to showError.
 */
public class IssueRestoreCodePresenter implements IssueRestoreCodeContract.Presenter {

    private final RestoreCodeDataSource restoreCodeDataSource;
    private final IssueRestoreCodeContract.View view;

    /**
     * Both collaborators are required: checkNotNull throws on a null one before setPresenter is
     * reached.
     */
    public IssueRestoreCodePresenter(RestoreCodeDataSource restoreCodeDataSource, IssueRestoreCodeContract.View view) {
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
    public void getRestoreCode(String sessionId) {
        view.setLoadingIndicator(true);
        // subscribeOn moves the network call to the io scheduler, and observeOn brings the
        // callbacks back to the main thread, where the view may be touched.
        restoreCodeDataSource.getRestoreCode(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetRestoreCodeApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        Errors errors = ApiErrorReader.readErrors(e);
                        // The case labels are compile-time int constants. For example, a failure
                        // whose code is 400602 reaches showRestoreCodeExpired with the server's
                        // message, and any code not listed falls to showError.
                        switch (ApiErrorReader.codeOf(errors)) {
                            case ErrorMessageProvider.ERROR_CODE_SESSION_INVALID:
                                view.showSessionExpired();
                                break;
                            case RestoreCodeContract.ERROR_CODE_RESTORE_CODE_INVALID:
                                view.showRestoreCodeInvalid(errors.getMessage());
                                break;
                            case RestoreCodeContract.ERROR_CODE_RESTORE_CODE_EXPIRED:
                                view.showRestoreCodeExpired(errors.getMessage());
                                break;
                            default:
                                view.showError("");
                        }
                    }

                    @Override
                    public void onNext(GetRestoreCodeApiResponse response) {
                        view.setLoadingIndicator(false);
                        view.showRestoreCode(response.getData());
                    }
                });
    }
}
