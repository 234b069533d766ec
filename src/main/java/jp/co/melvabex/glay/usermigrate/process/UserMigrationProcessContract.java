package jp.co.melvabex.glay.usermigrate.process;

import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the migration step (confirming the mailed code) with its presenter.
 */
public class UserMigrationProcessContract {

    public interface View extends BaseView<Presenter> {
        void userMigrateProcessSuccess(UserMigrateProcessApiResponse.Data data);

        /** A refusal with the server's code, e.g. 1420005 wrong code, 1420006 code expired. */
        void userMigrateProcessError(int errorCode);

        void sessionExpiredError();
    }

    public interface Presenter extends BasePresenter {
        void userMigrateProcess(String sessionId, String hashId, String toEmail, String toPassword, String authCode);
    }
}
