/*
 * Offers the login choices of the detail screen and runs the purchase-restore flow. Account login,
 * registration, new purchase and restore code each open another activity for a result, and
 * onActivityResult decides whether to finish the host. Restore asks the presenter for subscription
 * products, takes the first product id, connects a BillingClient and looks up owned subscriptions.
 * For a purchased match it sends the purchase token to the presenter to create a subscriber, and
 * success stores the session and closes with RESULT_OK. The presenter reports back through the
 * LoginContract.View callbacks.
 */
package jp.co.melvabex.glay.login.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.login.LoginContract;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.product.Data;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.restorecode.restore.RestoreCodeActivity;
import jp.co.melvabex.glay.user.UserRegisterActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class LoginSelectorDetailFragment extends BaseFragment implements LoginContract.View,
        PurchasesUpdatedListener {

    private static final String TAG = "LoginSelectorFragment";

    /**
     * Request codes must stay distinct, because onActivityResult tells the flows apart only by
     * them; code 5 marks the login opened automatically after a successful registration.
     */
    private static final int REQUEST_CODE_LOGIN_WITH_ACCOUNT = 1;
    private static final int REQUEST_CODE_LOGIN_WITH_RESTORE_CODE = 2;
    private static final int REQUEST_CODE_LOGIN_WITH_PURCHASE = 3;
    private static final int REQUEST_CODE_USER_REGISTER = 4;
    private static final int REQUEST_CODE_USER_REGISTER_LOGIN = 5;


    /**
     * offset is never changed here, so each product request asks for the first page of at most ten
     * subscription products.
     */
    private static final int LIMIT = 10;
    private int offset = 0;

    /**
     * Sent as the receipt type alongside the purchase token in createSubscriber.
     */
    private static final int RECEIPT_TYPE = 2;
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subscription";

    private ResumeDataStorage preference;
    private LoginContract.Presenter presenter;
    private Dialog loadingDialog;

    private BillingClient billingClient;
    /**
     * Shared state of the restore flow. product_id is set in showProductList and read when
     * matching purchases and when creating the subscriber. purchaseToken is set from the matched
     * purchase just before createSubscriber uses it.
     */
    private String purchaseToken;
    private String product_id;

    public static LoginSelectorDetailFragment newInstance() {
        return new LoginSelectorDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_selector_detail, container, false);

        ButterKnife.bind(this, root);
        init();

        return root;
    }

    /**
     * Creates the dialog that showLoading, hideLoading and setLoadingIndicator act on. Those
     * methods dereference it, so init must run before any of them, as onCreateView ensures.
     */
    private void init(){
        preference = new ResumeDataStorage(getContext());

        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

    }

    public void onClickLoginWithAccount(){
        startActivityForResult(LoginActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_ACCOUNT);
    }

    public void onClickUserRegister(){
        startActivityForResult(UserRegisterActivity.newIntent(getContext(), false), REQUEST_CODE_USER_REGISTER);
    }

    /**
     * Starts the restore chain with the loading dialog showing; the next step happens in
     * showProductList or in one of the product error callbacks.
     */
    public void onClickPurchaseRestore(){
        showLoading();
        getProducts();
    }

    public void onClickPurchase(){
        goToInAppProductScreen();
    }

    public void onClickRestoreCode(){
        startActivityForResult(RestoreCodeActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_RESTORE_CODE);
    }

    /**
     * Requests 1 to 3 close the host with RESULT_OK only on success and otherwise leave the screen
     * open. A successful registration (request 4) does not finish the screen; it opens account
     * login as request 5, and that request's outcome finishes the host either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN_WITH_ACCOUNT
                || requestCode == REQUEST_CODE_LOGIN_WITH_RESTORE_CODE
                || requestCode == REQUEST_CODE_LOGIN_WITH_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                closeScreenWithResultOk();
            }
        } else if (requestCode == REQUEST_CODE_USER_REGISTER){
            if (resultCode == Activity.RESULT_OK) {
                startActivityForResult(LoginActivity.newIntent(getContext()), REQUEST_CODE_USER_REGISTER_LOGIN);
            }
        } else if (requestCode == REQUEST_CODE_USER_REGISTER_LOGIN){
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                // Result code 1 equals Activity.RESULT_FIRST_USER, so it differs from both
                // RESULT_OK and RESULT_CANCELED.
                getActivity().setResult(1);
            }
            getActivity().finish();
        }
    }

    private void closeScreenWithResultOk(){
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void goToInAppProductScreen() {
        startActivityForResult(InAppProductsActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_PURCHASE);
    }

    /**
     * An expired subscriber is sent to the purchase screen, and success there closes this screen
     * through request 3.
     */
    @Override
    public void showSubscriberExpired(int code) {
        hideLoading();
        goToInAppProductScreen();
    }

    @Override
    public void showCreateSubscriberError(int code) {
        hideLoading();
        showRestoreErrorDialog();
    }

    /**
     * The session and hash ids go both to persistent storage and to the App-level copies. The
     * stored email is set to null on both sides, so no account email is kept from an earlier
     * login.
     */
    @Override
    public void createSubscriberSucceeded(SubscriberApiResponse.Created data) {

        hideLoading();

        App.getFirebaseAnalyticsProvider().setUserId(data.getHash_id(), true);

        preference.storeSessionId(data.getSession_id());
        App.setSessionId(data.getSession_id());
        preference.storeHashId(data.getHash_id());
        App.setHashId(data.getHash_id());

        preference.storeUserEmail(null);
        App.setUserEmail(null);

        // Marks the stream list as logged in and broadcasts the "from.login" action before the
        // screen closes.
        StreamListFragment.IS_LOGIN = true;
        getActivity().sendBroadcast(new Intent("from.login"));
        closeScreenWithResultOk();
    }

    /**
     * Only the first product's Android id is used; for example, products [a, b] give product_id a.
     * The billing connection starts only after this is set, because the purchase match reads it.
     */
    @Override
    public void showProductList(List<Data> productsList, Meta meta) {
        ArrayList<String> list = new ArrayList<>(getProductsIdsFromResponse(productsList));
        product_id = list.get(0);
        startConnectionToGooglePlay();
    }

    @Override
    public void showNoProduct() {
        hideLoading();
        showRestoreErrorDialog();
    }

    @Override
    public void showGetProductError() {
        hideLoading();
        showRestoreErrorDialog();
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

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active){
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }



    //Google Play Billing implementation
    private List<String> getProductsIdsFromResponse(List<Data> data) {
        List<String> mProductIdsList = new ArrayList<>();

        for (Data item : data) {
            mProductIdsList.add(item.product_id_android);
        }
        return mProductIdsList;
    }

    private void getProducts() {
        presenter.getProductList(PRODUCT_TYPE_SUBSCRIPTION, LIMIT, offset);
    }

    private void showRestoreErrorDialog(){
        new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.cannot_restore_the_purchase))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void startConnectionToGooglePlay() {
        // A new client is built on every restore attempt, with this fragment as the purchases
        // listener; onDestroy ends its connection.
        billingClient = BillingClient.newBuilder(getContext()).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                final int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchaseHistory();
                } else {
                    // Billing callbacks can arrive after the fragment is detached, when
                    // getContext() is null and no dialog could be built.
                    if (getContext() != null){
                        showRestoreErrorDialog();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (getContext() != null) {
                    showRestoreErrorDialog();
                }
            }
        });
    }

    /**
     * Returns the first purchase whose product list contains id, or null when none does or the
     * list is empty. For example, purchases with [x] and [y] and id y yield the second.
     */
    public Purchase getPurchasedProductDetail(List<Purchase> purchaseList, String id) {
        for (final Purchase purchase : purchaseList) {
            if (purchase.getSkus().contains(id)) {
                return purchase;
            }
        }
        return null;
    }

    private void queryPurchaseHistory() {

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {

            // The query result may arrive after the fragment has left its activity; in that case
            // it is dropped.
            if (getActivity() == null) {
                return;
            }

            // Dialogs, the loading indicator and activity starts belong on the main thread, so the
            // result handling is posted there.
            getActivity().runOnUiThread(() -> {

                final Purchase mCurrentActivePurchase = getPurchasedProductDetail(list, product_id);

                if ((mCurrentActivePurchase != null) && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)) {

                    Timber.d("PurchaseToken received");

                    boolean isAlreadyPurchased =
                            mCurrentActivePurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                    Timber.d("isAlreadyPurchased: %s", isAlreadyPurchased);

                    // Only a PURCHASED state restores the subscription; any other state, a missing
                    // match or a failed query sends the user to the purchase screen instead.
                    if (isAlreadyPurchased) {
                        purchaseToken = mCurrentActivePurchase.getPurchaseToken();
                        createSubscriber();
                    } else {
                        purchaseToken = "";
                        hideLoading();
                        goToInAppProductScreen();
                    }

                } else {
                    hideLoading();
                    goToInAppProductScreen();
                }
            });
        });
    }

    private void createSubscriber() {
        presenter.createSubscriber(App.getSessionId(), purchaseToken, RECEIPT_TYPE, product_id, null, null);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK update shows the restore error dialog; successful updates are ignored.
        if (billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.OK) {
            showRestoreErrorDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a visible dialog does not outlive the window it
        // belongs to; the billing connection is then ended and the field cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

}
