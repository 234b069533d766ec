/*
 * Runs one delete request per call and turns its single outcome into one view callback. The
 * loading indicator goes on before the request and off in onNext or onError, whichever arrives.
 * The request runs on the io scheduler and the callbacks on the main thread, so view methods are
 * only touched there. subscribe and unsubscribe are empty, so deleteAccount is the only entry
 * point.
 */
package jp.co.melvabex.glay.deleteaccount;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.source.UserDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Deletes the account. Code 401010 reports the session expired, another code goes to
 * showUnregisterFailed, and a failure with no answer to showError.
 */
public class AccountDeletionPresenter implements AccountDeletionContract.Presenter {

    private final UserDataSource userDataSource;
    private final AccountDeletionContract.View view;

    public AccountDeletionPresenter(UserDataSource userDataSource, AccountDeletionContract.View view) {
        // checkNotNull rejects a null argument here, so construction fails at once rather than at
        // the first request.
        this.userDataSource = $Gson$Preconditions.checkNotNull(userDataSource);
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
    public void deleteAccount(String sessionId) {
        view.setLoadingIndicator(true);
        userDataSource.deleteUser(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // readErrors pulls the error list out of the throwable and codeOf reduces
                        // it to one number. Because 0 is the case with no server answer, it is
                        // tested first and never reaches showUnregisterFailed.
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        if (code == 0) {
                            view.showError("");
                        } else if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.sessionExpiredError();
                        } else {
                            view.showUnregisterFailed(code);
                        }
                    }

                    @Override
                    public void onNext(CommonApiResponse response) {
                        view.setLoadingIndicator(false);
                        // The response body is not inspected; receiving any item counts as
                        // success, and onCompleted then does nothing more.
                        view.showUnregisterSuccess();
                    }
                });
    }
}
