/*
 * Account screen that shows the user's contract plan and payment type and leads to plan purchase,
 * plan checking, login and account deletion. Every onResume hides the reload and login panels and
 * asks the presenter for plans with the current session id. The presenter answers through
 * showPlans, showNoPlan, showSessionExpiredError or showGetPlanError. The unregister button asks
 * for the withdrawal status, and showWithdrawalStatus then picks a deletion screen. The presenter
 * arrives through setPresenter and must be set before the first onResume or button tap.
 */
package jp.co.melvabex.glay.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.deleteaccount.AccountDeletionActivity;
import jp.co.melvabex.glay.deleteaccount.creditcard.CreditCardAccountDeletionActivity;
import jp.co.melvabex.glay.deleteaccount.inapppurchase.InAppPurchaseAccountDeletionActivity;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.plan.Data;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;
import jp.co.melvabex.glay.plan.CheckPlanActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class AccountFragment extends BaseFragment implements AccountContract.View {

    @BindView(R.id.txtUserName)
    TextView txtUserName;

    @BindView(R.id.txtContractPlan)
    TextView txtContractPlan;

    @BindView(R.id.paymentTypeLayout)
    RelativeLayout paymentTypeLayout;

    @BindView(R.id.txtPaymentType)
    TextView txtPaymentType;

    @BindView(R.id.btnCheckPlan)
    Button btnCheckPlan;

    @BindView(R.id.btnUnRegister)
    Button btnUnRegister;

    @BindView(R.id.btnPurchasePaidPlan)
    Button btnPurchasePaidPlan;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;

    @BindView(R.id.btnReload)
    Button btnReload;

    @BindView(R.id.txtReloadTitle)
    TextView txtReloadTitle;

    @BindView(R.id.txtReloadMessage)
    TextView txtReloadMessage;

    @BindView(R.id.to_use_login_activity)
    LinearLayout goToLoginLayout;

    @BindView(R.id.txtLoginMessage)
    TextView txtLoginMessage;

    @BindView(R.id.txtClose)
    TextView txtClose;

    /**
     * Created once in init and shown or hidden through setLoadingIndicator. onDestroyView
     * dismisses it if it is still up.
     */
    private Dialog loadingDialog;
    private AccountContract.Presenter presenter;
    private ResumeDataStorage preference;

    public AccountFragment() {

    }

    public static AccountFragment newInstance() {

        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must come before init, because init and the listeners it sets read the bound
        // fields.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Init methods
     */
    private void init() {
        preference = new ResumeDataStorage(getActivity());
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        /*
         * Set name
         * the same fixed name is shown for all users
         */
        txtUserName.setText("ヤマダ タロウ");
        setUpListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets both panels each time the screen returns, so an error or login prompt from an
        // earlier visit does not stay over fresh results.
        hideReloadLayout();
        goToLoginLayout.setVisibility(View.GONE);
        getPlans();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from staying attached to the activity window after the
        // fragment's views are gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * set up click listeners for buttons
     */
    private void setUpListeners() {

        // go to plan check activity
        btnCheckPlan.setOnClickListener(v -> {
            Intent intent = CheckPlanActivity.newIntent(getContext());
            startActivity(intent);
        });

        // unregister function: the withdrawal status decides which deletion screen opens
        btnUnRegister.setOnClickListener(v -> presenter.getWithdrawalStatus(App.getSessionId()));

        // go to in app product activity
        btnPurchasePaidPlan.setOnClickListener(v -> {
            Intent intent = InAppProductsActivity.newIntent(getContext());
            startActivity(intent);
        });

        // reload data (get plans)
        btnReload.setOnClickListener(v -> {
            // Hides the error panel before retrying, so the new result or a new error replaces it.
            hideReloadLayout();
            getPlans();
        });
    }

    private void getPlans() {
        presenter.getPlans(App.getSessionId());
    }

    /**
     * show data
     * if data exists, show txtContract plan and show button "check plan"
     */
    @Override
    public void showPlans(List<Data> dataList) {
        // Only the first plan is shown. The list must hold at least one item, or get(0) throws.
        Data data = dataList.get(0);
        txtContractPlan.setText(data.getName());
        txtPaymentType.setText(data.getPayment_type());
        paymentTypeLayout.setVisibility(View.VISIBLE);
        btnCheckPlan.setVisibility(View.VISIBLE);
        // showPlans and showNoPlan each set the visibility of both buttons, so whichever ran last
        // decides which button shows.
        btnPurchasePaidPlan.setVisibility(View.GONE);
    }

    /**
     * when no data exists,
     * show txt contract plan and show button "purchase plan"
     */
    @Override
    public void showNoPlan() {
        txtContractPlan.setText(getString(R.string.un_contracted_plan));
        btnPurchasePaidPlan.setVisibility(View.VISIBLE);
        paymentTypeLayout.setVisibility(View.GONE);
        btnCheckPlan.setVisibility(View.GONE);
    }

    /**
     * handle error case: SessionID expired
     */
    @Override
    public void showSessionExpiredError() {
        // The application's session is cleared before the login panel appears. The panel stays
        // until the next onResume hides it.
        clearSessionId();
        txtLoginMessage.setText(getString(R.string.label_login_to_paid));
        txtClose.setVisibility(View.VISIBLE);
        goToLoginLayout.setVisibility(View.VISIBLE);
    }

    public void clearSessionId() {
        App application = App.getApplication();
        application.clearSession();
    }

    @OnClick(R.id.btn_to_use_login)
    public void onClickUseLogin() {

        // go to login activity
        startActivity(new Intent(getActivity(), LoginSelectorActivity.class));
    }

    /**
     * handle error case for other Errors
     * show reload layout (retry to get data )
     */
    @Override
    public void showGetPlanError(int code) {
        txtReloadTitle.setText(getString(R.string.error_in_communication));
        // The numeric code becomes text and fills the placeholder in error_with_code. For example,
        // code 500 shows that template with 500 in it.
        txtReloadMessage.setText(getString(R.string.error_with_code, String.valueOf(code)));
        showReloadLayout();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * A card subscription is cancelled first, an in-app one in the store. A user who may delete
     * now (can_delete), or pays neither way, goes straight to the deletion.
     */
    @Override
    public void showWithdrawalStatus(GetUserWithdrawalStatusApiResponse.Data data) {
        String paymentMethod = data.getPayment_method();
        // can_delete false with card payment opens the card deletion screen with the end date and
        // subscriber id. can_delete false with in-app payment opens the in-app screen. Anything
        // else, such as can_delete true with card payment, goes to AccountDeletionActivity. A null
        // payment method also reaches the last branch without an exception, since equals is called
        // on the constants.
        if (!data.isCan_delete() && AccountContract.PAYMENT_METHOD_CARD.equals(paymentMethod)) {
            startActivity(CreditCardAccountDeletionActivity.newIntent(getContext(),
                    data.getSubscription_available_until(), data.getSubscriber_id()));
        } else if (!data.isCan_delete() && AccountContract.PAYMENT_METHOD_IN_APP.equals(paymentMethod)) {
            startActivity(InAppPurchaseAccountDeletionActivity.newIntent(getContext()));
        } else {
            startActivity(AccountDeletionActivity.newIntent(getContext(), data.getSubscription_available_until()));
        }
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Needs loadingDialog from init, so it may be called only after onCreateView. Dismissing a
        // dialog that is not showing does nothing.
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context context() {
        // Gives the application context rather than the activity. getActivity() is null when the
        // fragment is not attached, and calls then throw.
        return getActivity().getApplicationContext();
    }
}
