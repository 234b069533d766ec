package jp.co.melvabex.glay.usermigrate.request;

import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Pairs the migration request (moving the current membership to an e-mail account) with its
 * presenter.
 */
public class UserMigrationRequestContract {

    public interface View extends BaseView<Presenter>, MigrationErrorView {
        void userMigrateRequestSuccess(UserMigrateRequestApiResponse.Data data);

        /** Any refusal without a callback of its own, with the server's code. */
        void userMigrateRequestError(int errorCode);

        /** The target account pays through an in-app purchase (1420003). */
        void userMigrateRequestToInAppPurchaseError();

        void sessionExpiredError();
    }

    public interface Presenter extends BasePresenter {
        void userMigrateRequest(String sessionId, String toEmail, String hashId);
    }
}
