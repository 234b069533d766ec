/*
 * Holds two request flows that share one view: registerUser goes through UserDataSource and
 * userMigrateRequest through UserMigrationDataSource. Each flow shows the loading indicator and
 * runs its request on the io scheduler. On the main thread it hides the indicator in onCompleted
 * or onError and passes the server's data, or a sorted error code, to the view. The Context only
 * supplies the code label for registration errors.
 */
package jp.co.melvabex.glay.user;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.source.UserDataSource;
import jp.co.melvabex.glay.source.UserMigrationDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers a new account, or in migration mode requests the move of the current membership to
 * the given address. Failures are routed by the server's error code; one without a code goes to
 * showError (registration) or userMigrateRequestFailure (migration).
 */
public class UserRegisterPresenter implements UserRegisterContract.Presenter {

    private final Context context;
    private final UserDataSource userDataSource;
    private final UserMigrationDataSource userMigrationDataSource;
    private final UserRegisterContract.View view;

    public UserRegisterPresenter(Context context, UserDataSource userDataSource,
                                 UserMigrationDataSource userMigrationDataSource, UserRegisterContract.View view) {
        // All four arguments are null-checked before setPresenter, so a failed check leaves the
        // view unbound.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.userDataSource = $Gson$Preconditions.checkNotNull(userDataSource);
        this.userMigrationDataSource = $Gson$Preconditions.checkNotNull(userMigrationDataSource);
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
    public void registerUser(String email, String password) {
        // The indicator is hidden in onCompleted, after onNext has shown success, or in onError.
        view.setLoadingIndicator(true);
        userDataSource.registerUser(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserRegisterApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        Errors errors = ApiErrorReader.readErrors(e);
                        // A nonzero code other than 409001 goes to showRegisterError with the
                        // server's message and the code appended after a newline, labelled by
                        // R.string.label_code. Registration never consults showMigrationError,
                        // unlike the migration path.
                        int code = ApiErrorReader.codeOf(errors);
                        if (code == 0) {
                            view.showError("");
                        } else if (code == UserRegisterContract.ERROR_CODE_EMAIL_ALREADY_REGISTERED) {
                            view.showAlreadyRegister(email);
                        } else {
                            // e.g. "(Code:400001)" under the server's message
                            view.showRegisterError(errors.getMessage() + "\n("
                                    + context.getString(R.string.label_code) + ":" + code + ")");
                        }
                    }

                    @Override
                    public void onNext(UserRegisterApiResponse response) {
                        view.showRegisterSuccessful(response.getData());
                    }
                });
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
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Only the code drives this path; the server's message is never shown.
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        // Case labels need compile-time constants, so both ErrorMessageProvider
                        // codes must be constant ints that differ from 0 and from each other.
                        switch (code) {
                            case 0:
                                // Code 0 gets its own view call here rather than the empty
                                // showError that registration uses.
                                view.userMigrateRequestFailure();
                                break;
                            case ErrorMessageProvider.ERROR_CODE_SESSION_INVALID:
                                view.sessionExpiredError();
                                break;
                            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_DESTINATION_IS_IN_APP_PURCHASE:
                                view.userMigrateRequestToInAppPurchaseError();
                                break;
                            default:
                                // Any other code is first offered to showMigrationError, and the
                                // raw code reaches userMigrateRequestError only when that returns
                                // false.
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
