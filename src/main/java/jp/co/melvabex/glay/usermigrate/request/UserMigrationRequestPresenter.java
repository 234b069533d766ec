/*
 * Sends a request to move the membership to another e-mail account and turns the outcome into view
 * callbacks. The data source's observable runs on the IO scheduler and reports on the main thread.
 * The loading indicator goes on before the call and off in onCompleted or onError. A success hands
 * the response data to the view. A failure is read once through ApiErrorReader, and its code picks
 * a single callback.
 */
package jp.co.melvabex.glay.usermigrate.request;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.source.UserMigrationDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the migration request and routes a refusal by the server's error code. A failure with no
 * code goes to showError.
 */
public class UserMigrationRequestPresenter implements UserMigrationRequestContract.Presenter {

    private final UserMigrationDataSource userMigrationDataSource;
    private final UserMigrationRequestContract.View view;

    public UserMigrationRequestPresenter(UserMigrationDataSource userMigrationDataSource, UserMigrationRequestContract.View view) {
        this.userMigrationDataSource = $Gson$Preconditions.checkNotNull(userMigrationDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // The view receives this presenter only after both fields are set, so a call made back
        // from setPresenter finds them ready.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void userMigrateRequest(String sessionId, String toEmail, String hashId) {
        view.setLoadingIndicator(true);
        userMigrationDataSource.userMigrateRequest(sessionId, toEmail, hashId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserMigrateRequestApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // On success onNext runs before onCompleted, so the indicator stays on
                        // while the view handles the data.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        switch (code) {
                            // 0 means readErrors found no errors block or the block carried no
                            // code, so there is no server code to route by.
                            case 0:
                                view.showError("");
                                break;
                            case ErrorMessageProvider.ERROR_CODE_SESSION_INVALID:
                                view.sessionExpiredError();
                                break;
                            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_DESTINATION_IS_IN_APP_PURCHASE:
                                view.userMigrateRequestToInAppPurchaseError();
                                break;
                            default:
                                // A user migration code opens its own dialog; only when none
                                // matched does the view get the raw code.
                                if (!ApiErrorReader.showMigrationError(code, view)) {
                                    view.userMigrateRequestError(code);
                                }
                        }
                    }

                    @Override
                    public void onNext(UserMigrateRequestApiResponse response) {
                        view.userMigrateRequestSuccess(response.getData());
                    }
                });
    }
}
