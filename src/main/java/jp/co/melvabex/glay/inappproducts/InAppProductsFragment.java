/*
 * Shows one subscription product and lets the user buy or restore it through the Play Billing
 * library, then registers the purchase with the app's server through a presenter. The flow runs as
 * a chain of callbacks: the presenter's product list gives server ids, a BillingClient connects,
 * owned purchases are checked, and SKU details fill the purchase button. A purchase from the
 * billing flow, or a matching owned purchase found by restore, goes to the presenter as a token
 * and order id. On success, session ids are stored and the completion screen opens. product_id,
 * purchaseToken and skuDetail are shared across these callbacks, and setPresenter must run before
 * onCreateView.
 */
package jp.co.melvabex.glay.inappproducts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.inappproducts.complete.InAppProductsCompletedActivity;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.product.Data;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.model.subscription.SubscriptionApiResponse;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class InAppProductsFragment extends BaseFragment implements InAppProductContract.View,
        PurchasesUpdatedListener {

    private static final String TAG = "InAppProducts";

    private InAppProductContract.Presenter presenter;
    /**
     * offset is never changed in this class, so every product request asks for the first page of
     * up to 10 items.
     */
    private static final Integer LIMIT = 10;
    private int offset = 0;
    private List<String> productIds;
    /**
     * Set by querySkuDetails; launchBillingFlow builds its parameters from it.
     */
    private SkuDetails skuDetail;
    private ResumeDataStorage preference;
    private Dialog loadingDialog;
    private BillingClient billingClient;
    private boolean isAlreadyPurchased = false;
    /**
     * Starts as the first server product id, then is replaced by the SKU of the first SkuDetails
     * result. It is used to match owned purchases, is sent to the server, and tags every analytics
     * event.
     */
    private String product_id = "";
    /**
     * Reset to an empty string only when a matching purchase is found in a state other than
     * PURCHASED; in every other case it keeps its previous value.
     */
    private String purchaseToken = "";
    private String price = "";
    private static final int REQUEST_LOGIN = 1;
    /**
     * Shown as the error code in the payment-failed dialog.
     */
    private static final String ERROR_CODE_PAYMENT = "4512-B4";
    private static final int ERROR_FROM_GET_PLAN = 1111;
    private static final int RECEIPT_TYPE = 2;
    /**
     * These two codes select the message in showReloadLayout and are printed in it.
     */
    private static final int ERROR_CODE_GET_PRODUCT_FROM_API = 4515;
    private static final int ERROR_CODE_GET_PRODUCT_FROM_GOOGLE = 4516;
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subscription";

    /**
     * The acknowledgement result is only logged; a failed acknowledgement is not retried here.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = (BillingResult billingResult) ->
            Timber.d("AcknowledgePurchase: %s", billingResult.getResponseCode());

    // Views are bound by InAppProductsFragment$$ViewBinder
    ImageView imgProductMain;
    Button btnPurchase;
    TextView txtRestore;
    TextView txtLabelOR;
    TextView txtNoItem;
    LinearLayout reloadLayout;
    TextView txtReloadTitle;
    TextView txtReloadMessage;
    TextView txtClose;
    TextView txtLogin;

    public InAppProductsFragment() { }

    public static InAppProductsFragment newInstance() {
        return new InAppProductsFragment();
    }

    // region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_in_app_products, container, false);
        // The fields must be bound before init, because setUpListeners and the visibility changes
        // read them.
        ButterKnife.bind(this, root);

        init();

        return root;
    }
    // end region

    private void init(){
        // loadingDialog is assigned only here; showLoading and hideLoading dereference it without
        // a null check, so the indicator must not be toggled before this runs.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        preference = new ResumeDataStorage(getActivity());
        setUpListeners();
        getProducts();
    }

    // region set up listeners
    private void setUpListeners(){
        btnPurchase.setOnClickListener(v -> launchBillingFlow());
        txtRestore.setOnClickListener(v -> restorePurchaseToServer());
        txtClose.setOnClickListener(v -> getActivity().finish());
        txtLogin.setOnClickListener(v -> goToLogin());
    }
    // end region

    // region Product List
    private void getProducts(){
        // The presenter must already be set, because init reaches this call from onCreateView.
        presenter.getProductList(PRODUCT_TYPE_SUBSCRIPTION, LIMIT, offset);
    }

    @Override
    public void showProductList(List<Data> productList, Meta meta) {
        // Rebuilt on each list so a reload replaces the previous ids; the list is later the SKU
        // list for querySkuDetails.
        productIds = new ArrayList<>();
        productIds.addAll(getProductsIdsFromResponse(productList));
        // The first server id is used provisionally to match owned purchases in queryPurchases,
        // until querySkuDetails replaces it with the SKU that Play returns.
        product_id = productIds.get(0);
        startConnectionToGooglePlay();
    }

    private void showPurchasableViews() {
        // price is the formatted price string from SkuDetails, inserted into the monthly-plan
        // button text.
        btnPurchase.setText(getString(R.string.purchase_paid_plan_monthly, price));
        txtNoItem.setVisibility(View.GONE);
        btnPurchase.setVisibility(View.VISIBLE);
        txtRestore.setVisibility(View.VISIBLE);
    }

    private List<String> getProductsIdsFromResponse(List<Data> productList) {
        List<String> productIdList = new ArrayList<>();
        for (Data product : productList) {
            // Ids keep the server's order, so index 0 here is the product that product_id starts
            // from.
            productIdList.add(product.product_id_android);
        }
        return productIdList;
    }

    @Override
    public void showNoProduct() {
        txtNoItem.setVisibility(View.VISIBLE);
        btnPurchase.setVisibility(View.GONE);
        txtRestore.setVisibility(View.GONE);
    }

    @Override
    public void showGetProductError() {
        showReloadLayout(ERROR_CODE_GET_PRODUCT_FROM_API);
    }

    // end region

    // region Post Subscription
    @Override
    public void subscriptionSucceeded(SubscriptionApiResponse.Created data) {
        hideReloadLayout();
        // Reloading the list re-runs the Play connection and owned-purchase check, which refreshes
        // the view after registration.
        getProducts();
    }

    @Override
    public void showSubscribersSessionExpired(String message) {
        sendPurchaseFailureLog(message);
        // The session is cleared before the login link and dialog are shown, so a login from there
        // starts without the expired session.
        clearSessionId();
        showLoginView();
        showSessionErrorDialog();
    }

    @Override
    public void showSessionExpired() {
        // Unlike the subscriber case, this retries the product request right away with the session
        // cleared, without asking the user to log in.
        clearSessionId();
        getProducts();
    }

    @Override
    public void showSubscriptionInfoIncorrect(int code, String message) {
        sendPurchaseFailureLog(message);
        // The message joins a fixed mismatch line and a code line, e.g. code 400 gives the
        // mismatch text, a newline, then the error-with-code text for "400".
        String msg = getString(R.string.purchase_info_not_match) + "\n" +
                getString(R.string.error_with_code, String.valueOf(code));
        showSubscriptionErrorDialog(msg);
    }

    @Override
    public void showSubscriptionError(int code, String message) {
        sendPurchaseFailureLog(message);
        String msg = getString(R.string.failed_to_register_please_restore);
        // A code of 0 counts as no code: only the please-restore line is shown, with no error-code
        // line.
        if (code != 0) {
            msg += "\n" + getString(R.string.error_with_code, String.valueOf(code));
        }
        showSubscriptionErrorDialog(msg);
    }

    @Override
    public void showSubscriberExpired(int code, String message) {
        sendPurchaseFailureLog(message);
        showNoPurchaseHistoryErrorDialog(getString(R.string.cannot_restore_the_purchase));
    }

    @Override
    public void createSubscriberSucceeded(SubscriberApiResponse.Created data, String orderId) {

        App.getFirebaseAnalyticsProvider().setUserId(data.getHash_id(), true); // 課金完了時に id系を保存する -> ログ取得用

        preference.storeHashId(data.getHash_id()); // 課金完了時に更新
        preference.storeSessionId(data.getSession_id());
        preference.storeHubsynchId(String.valueOf(data.getHubsynch_id()));
        // The email is cleared both in stored preferences and in App, matching the new ids from
        // the subscriber response.
        preference.storeUserEmail(null);
        App.setHashId(data.getHash_id());
        App.setSessionId(data.getSession_id());
        App.setHubsynchId(String.valueOf(data.getHubsynch_id()));
        App.setUserEmail(null);

        sendPurchaseSuccessLog(orderId);
        // Marks the user as logged in, broadcasts "from.login" for any registered receiver, and
        // returns RESULT_OK to the caller before this screen closes.
        StreamListFragment.IS_LOGIN = true;
        getActivity().sendBroadcast(new Intent("from.login"));
        getActivity().setResult(Activity.RESULT_OK);

        hideReloadLayout();

        // The completion screen starts before finish, so it replaces this activity instead of
        // returning to the caller.
        startActivity(InAppProductsCompletedActivity.newIntent(getContext(), data.getProduct_id()));
        getActivity().finish();
    }

    @Override
    public void showUserMigrationInProgress() {
        super.showMigrationInProgressDialog(getActivity());
    }

    @Override
    public void showUserMigrationFinished() {
        super.showMigrationFinishedDialog(getActivity());
    }

    @Override
    public void migrationProcessFailed(int code) {
        super.showMigrationProcessFailedDialog(getActivity(), code);
    }
    // end region

    // region base fragment functions
    @Override
    public void setPresenter(InAppProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // getContext is null once the fragment is detached; returning early avoids touching the
        // dialog after a late presenter callback.
        if (getContext() == null) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // -1 matches no case, so the reload panel falls to the default title and message.
        showReloadLayout(-1);
    }
    // end region

    public void onClickReload() {
        hideReloadLayout();
        getProducts();
    }

    private void showReloadLayout(int errorCode) {
        if (getContext() == null) {
            return;
        }
        // Case order does not matter in a switch. For example, 4515 shows a communication-error
        // title with the product-not-obtained text plus the code, 4516 shows product-not-obtained
        // as the title and only the code as the message, and any other value shows the generic
        // reload text.
        switch (errorCode) {
            default:
                txtReloadTitle.setText(getString(R.string.title_reload));
                txtReloadMessage.setText(getString(R.string.label_reload_desc));
                break;
            case ERROR_CODE_GET_PRODUCT_FROM_API:
                txtReloadTitle.setText(getString(R.string.error_in_communication));
                String message = getString(R.string.product_not_obtained) +
                        getString(R.string.error_with_code, String.valueOf(errorCode));
                txtReloadMessage.setText(message);
                break;
            case ERROR_CODE_GET_PRODUCT_FROM_GOOGLE:
                txtReloadTitle.setText(getString(R.string.product_not_obtained));
                txtReloadMessage.setText(getString(R.string.error_with_code, String.valueOf(errorCode)));
                break;
        }
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    // region google play in app billing
    private void startConnectionToGooglePlay() {

        // enablePendingPurchases is required by the billing library before build, and
        // setListener(this) routes billing-flow results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context()).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup continues to the owned-purchase check; any other code
                // shows the reload panel through showError.
                if (billingResult.getResponseCode() == BillingClient
                        .BillingResponseCode.OK){
                    queryPurchases();
                } else {
                    if (getContext() == null) {
                        return;
                    }
                    showError("");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (getContext() == null) {
                    return;
                }
                showError("");
            }
        });
    }

    public void queryPurchases() {
        // The callback may arrive off the main thread, so the result is handled in runOnUiThread
        // before fields and views are touched.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                (billingResult, list) -> {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {

                        // Reset first so a true value from an earlier query cannot survive a query
                        // that finds no match.
                        isAlreadyPurchased = false;

                        Purchase purchaseDetails = getPurchasedProductDetail(list,product_id);
                        // A match is only trusted when the query also reported OK; otherwise
                        // purchaseToken keeps its earlier value.
                        if (purchaseDetails != null && billingResult
                                .getResponseCode() == BillingClient.BillingResponseCode.OK){
                            isAlreadyPurchased = (purchaseDetails.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                            if (isAlreadyPurchased) {
                                purchaseToken = purchaseDetails.getPurchaseToken();
                            } else {
                                purchaseToken = "";
                            }
                        }
                        Timber.d("isAlreadyPurchased:" + isAlreadyPurchased
                                + "\nPurchaseToken:" + purchaseToken);

                        // SKU details are requested whatever the purchase query found, so the
                        // purchase button can still appear.
                        querySkuDetails();
                    });
                });
    }

    /**
     * Returns the first purchase whose SKU list contains the id, or null when none does, including
     * for an empty list.
     */
    public Purchase getPurchasedProductDetail(List<Purchase> purchaseList, String mproductId) {
        for (Purchase purchase : purchaseList) {
            if (purchase.getSkus().contains(mproductId)) {
                return purchase;
            }
        }
        return null;
    }

    public void querySkuDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Details are requested for all server ids, but only the first returned entry is used
        // below.
        params.setSkusList(productIds).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {

                            Timber.d("SkuDetailsListSize: " + skuDetailsList.size());

                            // Process the result.
                            if (skuDetailsList.size() == 0) {
                                showNoProduct();
                            } else {
                                skuDetail = skuDetailsList.get(0);
                                // From here on, product_id is the SKU that Play returned, so later
                                // purchase matching and server calls use it.
                                product_id = skuDetail.getSku();
                                price = skuDetail.getPrice();
                                showPurchasableViews();
                            }
                        } else {
                            // A non-OK code or a null list shows the reload panel with the
                            // Google-side product error code.
                            showReloadLayout(ERROR_CODE_GET_PRODUCT_FROM_GOOGLE);
                        }
                    });
                });
    }

    public void launchBillingFlow() {

        // Depends on skuDetail from a successful querySkuDetails; the purchase result arrives
        // later in onPurchasesUpdated, and the response code here is only logged.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail).build();
        int responseCode = billingClient.launchBillingFlow(getActivity(),billingFlowParams)
                .getResponseCode();
        Timber.d("launchBillingFlow: " + responseCode);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Each returned purchase is handled in turn; handlePurchase ignores those not in the
        // PURCHASED state.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow; no error dialog is shown.
        } else if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned; no error dialog is shown.
        } else {
            // Any other response code, or OK with a null list, shows the payment dialog with the
            // fixed payment error code.
            showPaymentErrorDialog();
        }
    }

    private void restorePurchaseToServer() {
        // The indicator is hidden on both failure paths in queryPurchaseHistory; the path that
        // calls createSubscription does not hide it here.
        setLoadingIndicator(true);
        queryPurchaseHistory();
    }

    private void queryPurchaseHistory() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                (billingResult, list) -> {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(() -> {
                isAlreadyPurchased = false;

                // For example, a matching PURCHASED purchase stores its token and sends its order
                // id to the server, a matching purchase in another state shows cannot-restore, and
                // no match or a non-OK code shows no-purchase-history.
                Purchase purchaseDetails = getPurchasedProductDetail(list, product_id);
                if (purchaseDetails != null && billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.OK) {
                    isAlreadyPurchased = (purchaseDetails.getPurchaseState() ==
                            Purchase.PurchaseState.PURCHASED);
                    if (isAlreadyPurchased) {
                        purchaseToken = purchaseDetails.getPurchaseToken();
                        createSubscription(purchaseDetails.getOrderId());
                    } else {
                        purchaseToken = "";
                        setLoadingIndicator(false);
                        showNoPurchaseHistoryErrorDialog(getString(R.string.cannot_restore_the_purchase));
                    }
                } else {
                    setLoadingIndicator(false);
                    showNoPurchaseHistoryErrorDialog(getString(R.string.no_purchase_history));
                }
            });
        });
    }

    private void showNoPurchaseHistoryErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showPaymentErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(getString(R.string.payment_not_completed) + "\n" +
                getString(R.string.error_with_code, ERROR_CODE_PAYMENT))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are ignored here without a message.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Timber.d("Purchased: Token->" + purchase.getPurchaseToken() + "\tOrderId->" + purchase.getOrderId());

            // This logs the purchase event at once; the success event follows only after the
            // server registration succeeds.
            sendPurchaseLog(purchase.getOrderId());

            // Only unacknowledged purchases are acknowledged. Play refunds subscriptions that stay
            // unacknowledged, and already-acknowledged ones need no call.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            }
            isAlreadyPurchased = true;
            purchaseToken = purchase.getPurchaseToken();
            // Server registration starts without waiting for the asynchronous acknowledgement
            // result.
            createSubscription(purchase.getOrderId());
        }
    }

    private String getCurrentDeveloperPayload() {
        String msg = "{'user_id':'" + App.getHubsynchId() + "',"
                + "'app_code':'app-glay.official',"
                + "'site_id':'app-glay.jp'}";
        Timber.d("DeveloperPayload: %s", msg);
        return msg;
    }

    private void createSubscription(String orderId) {
        Timber.d("payment_receipt: %s", purchaseToken);
        // product_id and purchaseToken are read from shared fields, so this must follow the code
        // that set them for the purchase being registered.
        presenter.createSubscriber(App.getSessionId(), purchaseToken,
                RECEIPT_TYPE, product_id, null, null, orderId);
    }

    private void showSubscriptionErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    // end region

    public void showSessionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    getActivity().finish();
                })
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    goToLogin();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void goToLogin() {
        startActivityForResult(LoginActivity.newIntent(getActivity()), REQUEST_LOGIN);
    }

    public void clearSessionId() {
        // clear token
        App.getApplication().clearSession();
    }

    private void showLoginView() {
        txtLogin.setVisibility(View.VISIBLE);
    }

    private void hideLoginView() {
        txtLogin.setVisibility(View.GONE);
    }

    // region Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login hides the login link and reloads products; a cancelled login
        // leaves the screen as it was.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            hideLoginView();
            getProducts();
        }

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed while its window is still attached. The billing connection is
        // then ended and the reference dropped so the client is not reused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
    // endregion

    // region Firebase log
    public void sendPurchaseLog(String orderId){
        // All three log methods tag events with the current product_id and App's hash id, so they
        // report whichever SKU was set last.
        App.getFirebaseAnalyticsProvider().logSubscriptionPurchaseEvent(product_id, orderId, App.getHashId());
    }

    private void sendPurchaseSuccessLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logSubscriptionPurchaseSuccessEvent(product_id, orderId, App.getHashId());
    }

    private void sendPurchaseFailureLog(String error) {
        App.getFirebaseAnalyticsProvider().logSubscriptionPurchaseFailureEvent(product_id, error, App.getHashId());
    }
    // endregion

}
