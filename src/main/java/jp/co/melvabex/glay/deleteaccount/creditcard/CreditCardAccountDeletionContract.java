package jp.co.melvabex.glay.deleteaccount.creditcard;

import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Cancelling the card subscription, the step before a card-paying member can delete the account.
 */
public class CreditCardAccountDeletionContract {

    public interface View extends BaseView<Presenter> {
        void sessionExpiredError();

        void showUnsubscribeSuccess();

        /** The cancellation failed with the server's code, or 0 when there was no answer. */
        void showUnsubscribeFailed(int errorCode);
    }

    public interface Presenter extends BasePresenter {
        void cancelSubscription(String sessionId, int subscriberId);
    }
}
