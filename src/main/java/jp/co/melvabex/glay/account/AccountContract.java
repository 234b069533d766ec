package jp.co.melvabex.glay.account;

import java.util.List;

import jp.co.melvabex.glay.model.plan.Data;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * The account screen: the signed-in user's plan, and the start of the account deletion.
 */
public class AccountContract {

    /** The payment methods of a plan and of the withdrawal status. */
    public static final String PAYMENT_METHOD_CARD = "card";
    public static final String PAYMENT_METHOD_IN_APP = "google";

    public interface View extends BaseView<Presenter> {
        /** At least one plan; the first is shown. */
        void showPlans(List<Data> dataList);

        void showNoPlan();

        void showSessionExpiredError();

        /** A failure with the server's code, or 0 when there was no answer. */
        void showGetPlanError(int code);

        /** Opens the deletion screen that the payment method and can_delete call for. */
        void showWithdrawalStatus(GetUserWithdrawalStatusApiResponse.Data data);
    }

    public interface Presenter extends BasePresenter {
        void getPlans(String sessionId);

        void getWithdrawalStatus(String sessionId);
    }
}
