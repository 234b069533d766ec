/*
 * Runs the final step of a migration. userMigrateProcess sends the session, hash id, target
 * address, password and mailed code through UserMigrationDataSource on the io scheduler, then
 * reports back on the main thread. The loading indicator goes on before the request and off in
 * onCompleted or onError. Success hands the response data to userMigrateProcessSuccess.
 */
package jp.co.melvabex.glay.usermigrate.process;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.source.UserMigrationDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Carries out the migration with the mailed code. Code 401010 reports the session expired, any
 * other code goes to userMigrateProcessError, and a failure with no code to showError.
 */
public class UserMigrationProcessPresenter implements UserMigrationProcessContract.Presenter {

    private final UserMigrationDataSource userMigrationDataSource;
    private final UserMigrationProcessContract.View view;

    public UserMigrationProcessPresenter(UserMigrationDataSource userMigrationDataSource, UserMigrationProcessContract.View view) {
        this.userMigrationDataSource = $Gson$Preconditions.checkNotNull(userMigrationDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // The view gets its presenter only after both arguments pass their null checks.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void userMigrateProcess(String sessionId, String hashId, String toEmail, String toPassword, String authCode) {
        view.setLoadingIndicator(true);
        userMigrationDataSource.userMigrateProcess(sessionId, hashId, toEmail, toPassword, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserMigrateProcessApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Only the code is used and the server's message is dropped. Unlike the
                        // migration request path, no code here is offered to showMigrationError.
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        if (code == 0) {
                            // With no readable code, the view gets an empty showError, as
                            // registration does.
                            view.showError("");
                        } else if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.sessionExpiredError();
                        } else {
                            // Any nonzero code other than the session one reaches
                            // userMigrateProcessError unchanged; for example 1420006 arrives as
                            // 1420006.
                            view.userMigrateProcessError(code);
                        }
                    }

                    @Override
                    public void onNext(UserMigrateProcessApiResponse response) {
                        view.userMigrateProcessSuccess(response.getData());
                    }
                });
    }
}
