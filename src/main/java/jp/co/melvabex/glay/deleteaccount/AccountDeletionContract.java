package jp.co.melvabex.glay.deleteaccount;

import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Deleting the signed-in user's account.
 */
public class AccountDeletionContract {

    public interface View extends BaseView<Presenter> {
        void sessionExpiredError();

        void showUnregisterSuccess();

        /** The server refused with this code. */
        void showUnregisterFailed(int errorCode);
    }

    public interface Presenter extends BasePresenter {
        void deleteAccount(String sessionId);
    }
}
