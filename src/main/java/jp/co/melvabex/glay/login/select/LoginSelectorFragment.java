/*
 * Lets the user pick a way to sign in: an account login, user registration, a restore code, a new
 * purchase, or restoring an owned Google Play subscription. The click methods start other screens
 * for a result, and onActivityResult finishes the host activity with RESULT_OK when a path
 * succeeds. Restoring runs as a chain. The presenter fetches subscription products and the first
 * product id is kept. A BillingClient then connects and queries owned subscriptions. A purchased
 * match's token goes to the presenter to create a subscriber, and its response is stored as the
 * session. The presenter must be set through setPresenter before any click reaches it.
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

public class LoginSelectorFragment extends BaseFragment implements LoginContract.View, PurchasesUpdatedListener {
    private static final String TAG = "LoginSelectorFragment";

    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subscription";
    /**
     * Used by getProducts with the product type above and offset below.
     */
    private static final int LIMIT = 10;
    private static final int RECEIPT_TYPE = 2;

    /**
     * Tell onActivityResult which launched screen returned. REQUEST_CODE_USER_REGISTER_LOGIN marks
     * the login screen that is opened after a successful registration.
     */
    private static final int REQUEST_CODE_LOGIN_WITH_ACCOUNT = 1;
    private static final int REQUEST_CODE_LOGIN_SELECTOR_DETAIL = 2;
    private static final int REQUEST_CODE_LOGIN_WITH_RESTORE_CODE = 3;
    private static final int REQUEST_CODE_LOGIN_WITH_PURCHASE = 4;
    private static final int REQUEST_CODE_USER_REGISTER = 5;
    private static final int REQUEST_CODE_USER_REGISTER_LOGIN = 6;

    private LoginContract.Presenter presenter;
    private Dialog loadingDialog;
    /**
     * Never changed, so getProducts always requests the first page of up to 10 products.
     */
    private int offset = 0;
    private ResumeDataStorage preference;
    private BillingClient billingClient;
    /**
     * Shared restore state: product_id is set in showProductList and purchaseToken in
     * queryPurchaseHistory, and createSubscriber reads both. They hold meaningful values only once
     * the chain has reached those steps.
     */
    private String purchaseToken;
    private String product_id;

    public static LoginSelectorFragment newInstance() {
        return new LoginSelectorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_selector, container, false);
        // Binding runs before init. The bound click listeners call the public no-argument onClick
        // methods below.
        ButterKnife.bind(this, v);

        init();

        return v;
    }

    /**
     * preference is later written by createSubscriberSucceeded. loadingDialog is the one dialog
     * that showLoading and hideLoading toggle.
     */
    private void init() {
        preference = new ResumeDataStorage(getContext());
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
    }

    public void onClickDetails() {
        startActivityForResult(LoginSelectorDetailActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_SELECTOR_DETAIL);
    }

    public void onClickLoginWithAccount() {
        startActivityForResult(LoginActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_ACCOUNT);
    }

    public void onClickUserRegister() {
        startActivityForResult(UserRegisterActivity.newIntent(getContext(), false), REQUEST_CODE_USER_REGISTER);
    }

    /**
     * Starts the restore chain. The loading dialog stays up across the product request and the
     * billing steps.
     */
    public void onClickPurchaseRestore() {
        showLoading();
        getProducts();
    }

    public void onClickPurchase() {
        goToInAppProductScreen();
    }

    public void onClickRestoreCode() {
        startActivityForResult(RestoreCodeActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_RESTORE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, the account login screen returning RESULT_OK closes this screen with
        // RESULT_OK. Any other result leaves the selector open.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_WITH_ACCOUNT:
            case REQUEST_CODE_LOGIN_WITH_RESTORE_CODE:
            case REQUEST_CODE_LOGIN_WITH_PURCHASE: {
                if (resultCode == Activity.RESULT_OK) {
                    closeScreenWithResultOK();
                }
                break;
            }
            case REQUEST_CODE_LOGIN_SELECTOR_DETAIL: {
                if (resultCode == Activity.RESULT_OK) {
                    closeScreenWithResultOK();
                } else if (resultCode == 1) {
                    // the detail screen asks to leave the login selector
                    getActivity().finish();
                }
                break;
            }
            // A successful registration is followed by the login screen rather than by closing
            // this one.
            case REQUEST_CODE_USER_REGISTER: {
                if (resultCode == Activity.RESULT_OK) {
                    startActivityForResult(LoginActivity.newIntent(getContext()), REQUEST_CODE_USER_REGISTER_LOGIN);
                }
                break;
            }
            // The host finishes whatever the login screen returned. RESULT_OK is set only when
            // that login succeeded.
            case REQUEST_CODE_USER_REGISTER_LOGIN: {
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
                break;
            }
        }
    }

    private void closeScreenWithResultOK() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void goToInAppProductScreen() {
        startActivityForResult(InAppProductsActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_WITH_PURCHASE);
    }

    /**
     * An expired subscription found during a restore sends the user to buy a new one instead of
     * showing an error.
     */
    @Override
    public void showSubscriberExpired(int token) {
        hideLoading();
        goToInAppProductScreen();
    }

    @Override
    public void showCreateSubscriberError(int errorCode) {
        hideLoading();
        showRestoreErrorDialog();
    }

    @Override
    public void createSubscriberSucceeded(SubscriberApiResponse.Created body) {
        // Stores the session, hash and hubsynch ids both persistently and in App. Clears any
        // stored email, since this sign-in has no account. Marks the stream list as logged in and
        // broadcasts "from.login" before finishing with RESULT_OK.
        hideLoading();

        App.getFirebaseAnalyticsProvider().setUserId(body.getHash_id(), true);
        preference.storeSessionId(body.getSession_id());
        App.setSessionId(body.getSession_id());
        preference.storeHashId(body.getHash_id());
        App.setHashId(body.getHash_id());
        preference.storeHubsynchId(String.valueOf(body.getHubsynch_id()));
        App.setHubsynchId(String.valueOf(body.getHubsynch_id()));
        preference.storeUserEmail(null);
        App.setUserEmail(null);
        StreamListFragment.IS_LOGIN = true;

        getActivity().sendBroadcast(new Intent("from.login"));
        closeScreenWithResultOK();
    }

    @Override
    public void showProductList(List<jp.co.melvabex.glay.model.product.Data> data, Meta meta) {
        // Only the first product's Android id is used, and it becomes the id matched against
        // Google Play purchases. Loading is not hidden here, because the billing query continues
        // the flow.
        List<String> productIds = new ArrayList<>(getProductsIdsFromResponse(data));
        product_id = productIds.get(0);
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
    public void migrationProcessFailed(int errorCode) {
        super.showMigrationProcessFailedDialog(getActivity(), errorCode);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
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
    public Context context() {
        return getContext();
    }

    @Override
    public void showLoading() {
        // Skipped once the fragment is detached, since the dialog belongs to an activity that may
        // be gone.
        if (getContext() == null) {
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getContext() == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Keeps the response order, so index 0 in showProductList is the first product the server
     * returned.
     */
    private List<String> getProductsIdsFromResponse(List<jp.co.melvabex.glay.model.product.Data> data) {
        List<String> productIds = new ArrayList<>();
        for (jp.co.melvabex.glay.model.product.Data item :
                data) {
            productIds.add(item.product_id_android);
        }
        return productIds;
    }

    private void getProducts() {
        presenter.getProductList(PRODUCT_TYPE_SUBSCRIPTION, LIMIT, offset);
    }

    private void showRestoreErrorDialog() {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                .setMessage(getString(R.string.cannot_restore_the_purchase))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * Builds a new client on each restore attempt, with this fragment as the purchase listener.
     * The billing library requires enablePendingPurchases before build.
     */
    private void startConnectionToGooglePlay() {
        if (getActivity() == null) {
            return;
        }
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup goes on to query purchases. Other results, and a later
                // disconnect, show the restore error if the fragment is still attached.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchaseHistory();
                } else if (getContext() != null) {
                    showRestoreErrorDialog();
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
     * Returns the first purchase whose sku list contains productId. Returns null when none does,
     * including for an empty list, and the caller then treats the restore as having nothing to
     * restore.
     */
    public Purchase getPurchasedProductDetail(List<Purchase> purchases, String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private void queryPurchaseHistory() {
        // The result is handled on the UI thread, because it hides the dialog, may show a dialog
        // and starts activities. It is dropped if the fragment is already detached.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        Purchase purchasedProduct = getPurchasedProductDetail(purchases, product_id);
                        // A match counts only with an OK response. A match that is not in the
                        // PURCHASED state, for example a pending one, clears the token and falls
                        // back to the product screen.
                        if (purchasedProduct != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Timber.d("PurchaseToken received");

                            boolean isAlreadyPurchased = purchasedProduct.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                            Timber.d("isAlreadyPurchased%s", isAlreadyPurchased);

                            if (isAlreadyPurchased) {
                                purchaseToken = purchasedProduct.getPurchaseToken();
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
                }
        );
    }

    private void createSubscriber() {
        // Sends the current session id, the restored token, the receipt type constant and the
        // matched product id. The last two arguments are null.
        presenter.createSubscriber(App.getSessionId(), purchaseToken, RECEIPT_TYPE, product_id, null, null);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases reported through this client only matter here when they fail. A successful
        // update is not acted on.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showRestoreErrorDialog();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before destruction so it is not left showing. The billing
        // connection is then ended and the client dropped, so it is not kept after destroy.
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
