package jp.co.melvabex.glay.user;

import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Pairs the registration form with its presenter. In migration mode the form sends a migration
 * request to the new address instead of registering it.
 */
public class UserRegisterContract {

    /** Error code of a registration with an e-mail address that already has an account. */
    public static final int ERROR_CODE_EMAIL_ALREADY_REGISTERED = 409001;

    public interface View extends BaseView<Presenter>, MigrationErrorView {
        void showRegisterSuccessful(UserRegisterApiResponse.Data data);

        /** A refusal of the input, with the server's message and code. */
        void showRegisterError(String errorMessage);

        void showAlreadyRegister(String email);

        void userMigrateRequestSuccess(UserMigrateRequestApiResponse.Data data);

        void userMigrateRequestError(int processCode);

        /** The migration request failed without a code from the server. */
        void userMigrateRequestFailure();

        void sessionExpiredError();

        void userMigrateRequestToInAppPurchaseError();
    }

    public interface Presenter extends BasePresenter {
        void registerUser(String email, String password);

        void userMigrateRequest(String sessionId, String toEmail, String hashId);
    }
}
