/*
 * Shows whether the user has a plan and lets them open their store subscription page, retry after
 * a failure or log in again. On view creation it binds views, creates the loading dialog and asks
 * the presenter for the session's plans and the first page of products. The presenter answers
 * through the CheckPlanContract.View callbacks, which toggle the subscription button, the reload
 * panel or the login panel. The first product's Android id becomes sku, which the
 * manage-subscriptions button needs before it does anything. A successful login result triggers a
 * new plan request.
 */
package jp.co.melvabex.glay.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.plan.Data;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class CheckPlanFragment extends BaseFragment implements
        CheckPlanContract.View {

    Button btnManageSubscriptions;

    TextView txtManageSubscriptionsLabel;

    LinearLayout reloadLayout;

    TextView txtReloadTitle;

    TextView txtReloadMessage;

    LinearLayout goToLoginLayout;
    TextView txtLoginMessage;
    TextView txtClose;

    private String packageName;

    private CheckPlanContract.Presenter presenter;

    /**
     * Products are requested with this limit and this offset. The offset stays 0 here, so only the
     * first page is requested.
     */
    private static final Integer limit = 10;
    private int offset = 0;
    private Dialog loadingDialog;
    private static final int REQUEST_CODE_LOGIN = 1;
    private ResumeDataStorage preference;
    /**
     * Stays empty until a product list arrives and is reset to empty on a product error. While it
     * is empty, the subscription button does nothing.
     */
    private String sku = "";
    public static CheckPlanFragment newInstance() {
        return new CheckPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_plan, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * presenter must already be set through setPresenter, because getPlans and getProducts
     * dereference it here during onCreateView.
     */
    private void init() {
        preference = new ResumeDataStorage(getContext());
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        packageName = "jp.co.melvabex.glay";
        getPlans();
        getProducts();// получаем список продуктов
    }

    @Override
    public void setPresenter(CheckPlanContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing when the view goes away would outlive the window it belongs to.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    public void getPlans() {
        // Both panels are hidden first, so a retry, including the one after login, starts without
        // a stale error or login prompt.
        hideReloadLayout();
        goToLoginLayout.setVisibility(View.GONE);
        presenter.getPlans(App.getSessionId());
    }

    private void getProducts() {
        presenter.getProductList(limit, offset);
    }

    public void onClickReload() {
        getPlans();
    }

    public void onClickClose() {
        getActivity().finish();
    }

    @Override
    public void showPlans(List<Data> plans) {
        // The plan list contents are not inspected; any successful response reveals the label and
        // the button.
        txtManageSubscriptionsLabel.setVisibility(View.VISIBLE);
        btnManageSubscriptions.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSessionExpiredError() {
        // The session is cleared first. The close link is also revealed, so the user can leave
        // instead of logging in.
        clearSessionId();
        txtLoginMessage.setText(getString(R.string.label_login_to_paid));
        txtClose.setVisibility(View.VISIBLE);
        goToLoginLayout.setVisibility(View.VISIBLE);
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void showGetPlanError(int errorCode) {
        txtReloadTitle.setText(getString(R.string.error_in_communication));
        // For errorCode 503, the message is built from error_with_code with "503" as its argument.
        txtReloadMessage.setText(getString(R.string.error_with_code, String.valueOf(errorCode)));
        showReloadLayout();
    }

    @Override
    public void showError(String stringRes) {
        super.showError(stringRes);
        txtReloadTitle.setText(getString(R.string.title_reload));
        txtReloadMessage.setText(getString(R.string.label_reload_desc));
        showReloadLayout();
    }

    public void onClickUseLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen fetches plans again; a cancelled login
        // leaves the login panel showing.
        if (REQUEST_CODE_LOGIN == requestCode && Activity.RESULT_OK == resultCode) {
            getPlans();
        }
    }

    public void onClickManageSubscriptions() {
        if (!sku.isEmpty()) {
            Log.d("SKU", sku);
            openPlayStoreAccount();
        }
    }

    private void openPlayStoreAccount() {
        try {
            // For sku "abc" the URL is ...subscriptions?sku=abc&package=jp.co.melvabex.glay. The
            // sku is inserted as is.
            String url = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + packageName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException exc) {
            // If no app can open the URL, the exception is logged and the tap has no visible
            // effect.
            exc.printStackTrace();
        }
    }
    @Override
    public void showProductList(List<jp.co.melvabex.glay.model.product.Data> productDataList, Meta meta) {
        List<String> ids = getProductsIdsFromResponse(productDataList);
        // Only the first product's id is kept; for ids ["p1", "p2"], sku becomes "p1".
        sku = ids.get(0);
    }


    private List<String> getProductsIdsFromResponse(List<jp.co.melvabex.glay.model.product.Data> productDataList) {
        List<String> ids = new ArrayList<>();
        for (jp.co.melvabex.glay.model.product.Data data : productDataList) {
            ids.add(data.product_id_android);
        }
        return ids;
    }
    @Override
    public void showGetProductError() {
        sku = "";
    }
}
