/*
 * Wraps a Google Play BillingClient for one caller, reporting every outcome through the listener
 * interfaces declared at the end of the class rather than through return values. The constructor
 * builds the client with this object as its purchase listener, and startConnectionToGooglePlay
 * connects it. Product-detail lookups, owned-purchase queries, the purchase flow and consumption
 * all go through that one shared client. Results of a purchase flow come back asynchronously in
 * onPurchasesUpdated, which dispatches each purchase by state and acknowledges purchased ones
 * unless acknowledgement was switched off. endBillingClientConnection closes and drops the client.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GoogleBillingClientProvider implements PurchasesUpdatedListener {

    private final static String TAG = "BillingClientProvider";
    /**
     * Single client shared by every method; created in the constructor and set to null by
     * endBillingClientConnection.
     */
    private BillingClient billingClient;
    private OnBillingPurchaseUpdatedListener billingPurchaseUpdatedListener;
    private OnAcknowledgePurchaseListener acknowledgePurchaseListener;
    /**
     * Checked only in sendAcknowledged: when false, purchased items are still reported to
     * billingPurchaseUpdatedListener but never acknowledged.
     */
    private boolean enableAcknowledgePurchase = true;

    /**
     * Bind with your Activity.
     *
     * @param context                    : Application Context, e.g. getApplicationContext().
     * @param billingPurchaseUpdatedListener : User your Activity to implement this interface.
     */
    public GoogleBillingClientProvider(Context context, OnBillingPurchaseUpdatedListener billingPurchaseUpdatedListener, OnAcknowledgePurchaseListener acknowledgePurchaseListener) {
        this.billingPurchaseUpdatedListener = billingPurchaseUpdatedListener;
        this.acknowledgePurchaseListener = acknowledgePurchaseListener;
        this.enableAcknowledgePurchase = true;
        if (billingClient == null) {
            // Registering this object with setListener is what routes results of launchBillingFlow
            // into onPurchasesUpdated, and enablePendingPurchases allows PENDING purchases to be
            // delivered there.
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
    }

    public void enableAcknowledgePurchase(boolean enableAcknowledgePurchase) {
        this.enableAcknowledgePurchase = enableAcknowledgePurchase;
    }

    /**
     * This implement from PurchasesUpdatedListener, check this class for more details.
     * If you want to associate with  your Activity directly, use OnBillingPurchaseUpdatedListener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK response with a null list does not match this branch or the next, so it reaches
        // the last branch and is reported as "other" carrying the OK code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {//already purchased
            if (billingPurchaseUpdatedListener != null) {
                billingPurchaseUpdatedListener.onBillingPurchaseResponseItemOwned();
            }
        } else {
            // Every remaining response code, such as a user cancel, ends here with its code and
            // debug message passed on unchanged.
            Timber.d(billingResult.getResponseCode() + ":" + billingResult.getDebugMessage());
            if (billingPurchaseUpdatedListener != null) {
                billingPurchaseUpdatedListener.onBillingPurchaseResponseOther(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }
    }

    /**
     * Acknowledgement is only started before the listener is told, and it completes
     * asynchronously, so onBillingPurchaseStatePurchased normally runs before the acknowledge
     * result is known.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Timber.d("Purchased: Token->" + purchase.getPurchaseToken() + "\tOrderId->" + purchase.getOrderId());
            sendAcknowledged(purchase);
            if (billingPurchaseUpdatedListener != null) {
                billingPurchaseUpdatedListener.onBillingPurchaseStatePurchased(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Timber.d(purchase.getPurchaseState() + ":" + purchase.getOrderId() + ":" + purchase.getPurchaseToken() + ":" + purchase.getSkus());
            if (billingPurchaseUpdatedListener != null) {
                billingPurchaseUpdatedListener.onBillingPurchaseStatePending(purchase);
            }
        } else {
            // Any other state reaches the listener without the Purchase object.
            if (billingPurchaseUpdatedListener != null) {
                billingPurchaseUpdatedListener.onBillingPurchaseStateUnSpecified();
            }
        }
    }

    /**
     * Public so callers can also acknowledge purchases found by a query; if the purchase is
     * already acknowledged or acknowledgement is disabled, nothing is sent and
     * acknowledgePurchaseListener is not called.
     */
    public void sendAcknowledged(Purchase purchase) {
        if (!purchase.isAcknowledged() && enableAcknowledgePurchase) {
            getCurrentDeveloperPayload();
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
                Timber.d("AcknowledgePurchase: %s", result.getResponseCode());

                if (acknowledgePurchaseListener != null) {
                    // Posts to the looper of the thread that runs the acknowledge callback, so the
                    // listener is called on that thread one second later.
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(() -> {
                        // The message is "code:debugMessage", with an empty debug message
                        // replaced, so an OK result with no message becomes the OK code followed
                        // by ":Empty Message".
                        acknowledgePurchaseListener.onAcknowledgePurchase(purchase, result.getResponseCode() + ":" + (result.getDebugMessage().equals("") ? "Empty Message" : result.getDebugMessage()));
                    }, 1000);

                }
            });
        }
    }

    private String getCurrentDeveloperPayload() {
        String developerPayload = "{'user_id':'" + App.getHubsynchId() + "','app_code':'app-sample.official','site_id':'app-sample.example'}";
        return developerPayload;
    }

    /**
     * Call this function to start Google Billing Service.
     *
     * @param connectionListener
     */
    public void startConnectionToGooglePlay(OnBillingConnectionListener connectionListener) {
        // Each call registers a new state listener; a null connectionListener means the setup
        // result is dropped, and a disconnect is only reported, with no reconnect attempted here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (connectionListener != null)
                        connectionListener.onBillingSetupResponseOK();
                } else {
                    if (connectionListener != null)
                        connectionListener.onBillingSetupResponseOther(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (connectionListener != null)
                    connectionListener.onBillingConnectionError();
            }
        });
    }

    /**
     * To call this function to end connection between Google Billing Service.
     */
    public void endBillingClientConnection() {
        // The null check makes a second call do nothing.
        if (billingClient != null) {
            this.billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Check list Google Play store has subscription product belong to Google Account
     * Only for Google subscription product
     *
     * @param yourProductId
     * @param queryPurchaseListener queryPurchaseListener
     */
    public void querySubscriptionPurchases(String yourProductId, OnQueryPurchaseListener queryPurchaseListener) {
        queryPurchases(yourProductId, BillingClient.SkuType.SUBS, queryPurchaseListener);
    }

    /**
     * Check list Google Play store has one time payment product belong to Google Account
     * Only for one time payment product
     *
     * @param yourProductId
     * @param queryPurchaseListener
     */
    public void queryOneTimeProductPurchases(String yourProductId, OnQueryPurchaseListener queryPurchaseListener) {
        queryPurchases(yourProductId, BillingClient.SkuType.INAPP, queryPurchaseListener);
    }

    private void queryPurchases(String yourProductId,
                                String inappOrSubs, OnQueryPurchaseListener queryPurchaseListener) {
        // The query returns every purchase of the given type owned by the account; only the one
        // matching yourProductId, or null, is handed on.
        billingClient.queryPurchasesAsync(inappOrSubs, (billingResult, list) -> {
            Purchase productDetail = getPurchasedProductDetail(list, yourProductId);
            Timber.d(productDetail != null ? "PurchaseState: " + productDetail.getPurchaseState() + "\nPurchaseToken: " + productDetail.getPurchaseToken() : "PurchaseToken is null");
            // A null purchase is passed both when nothing matches and when the library supplies no
            // list.
            if (queryPurchaseListener != null)
                queryPurchaseListener.onQueryPurchaseAsync(productDetail);
        });
    }

    /**
     * Linear scan where the first match wins; a purchase covering several SKUs matches if any of
     * them equals skuItem.
     */
    private Purchase getPurchasedProductDetail(List<Purchase> purchaseList, String skuItem) {
        if (purchaseList != null) {
            for (Purchase detail : purchaseList) {
                if (detail.getSkus().contains(skuItem)) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * Get product detail data from Google Play store and also check this product has setup in Play store or not.
     *
     * @param yourProductId OneTime payment product
     * @param listener
     */
    public void queryOneTimeProductSkuDetails(String yourProductId, OnGetSKUDetailsListener listener) {
        querySkuDetails(yourProductId, BillingClient.SkuType.INAPP, listener);
    }

    /**
     * Get product detail data from Google Play store and also check this product has setup in Play store or not.
     *
     * @param yourProductId Subscription Product
     * @param listener
     */
    public void querySubscriptionSkuDetails(String yourProductId, OnGetSKUDetailsListener listener) {
        querySkuDetails(yourProductId, BillingClient.SkuType.SUBS, listener);
    }

    /**
     * Only one product ID is queried, so at most the first returned SkuDetails is used.
     */
    private void querySkuDetails(String yourProductId, String inappOrSubs, OnGetSKUDetailsListener listener) {
        ArrayList<String> productIdList = new ArrayList<>();
        productIdList.add(yourProductId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIdList).setType(inappOrSubs);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                Timber.d("SkuDetailsListSize:%s", skuDetailsList.size());
                // An OK response with an empty list means Play knows no product with this ID for
                // the given type, which is reported separately from errors.
                if (skuDetailsList.size() == 0) {//can not find product detail from Play store then it means the data has not setup from Play store.
                    if (listener != null)
                        listener.onNoSKUSetupInGoogle();
                } else {
                    if (listener != null)
                        listener.onGetSKUDetailsSuccess(skuDetailsList.get(0));
                }
            } else {
                if (listener != null)
                    listener.onGetSKUDetailsError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        });
    }

    /**
     * To call this function to launch purchase flow
     *
     * @param activity
     * @param skuDetails
     * @return Return BillingResult (From Google library). DO NOTE ON THIS RETURN RESULT YOU MUST CHECK
     */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        // skuDetails must come from one of the SkuDetails queries above, since the flow is built
        // solely from it.
        BillingFlowParams purchaseParams =
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
        // The returned result only tells whether the flow launched; the purchase outcome arrives
        // later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, purchaseParams);
        Timber.d("launchBillingFlow:%s", billingResult.getResponseCode());
        return billingResult;
    }

    /**
     * To call this function to consume product.
     * Only OneTime Product can be consume.
     *
     * @param purchaseToken
     * @param productConsumeListener
     */
    public void consumeProduct(String purchaseToken, OnProductConsumeListener productConsumeListener) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // On failure the listener gets no response code or message; outToken is only logged.
        ConsumeResponseListener listener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Timber.d("ConsumeResponse: " + billingResult.getDebugMessage() + " : " + outToken);
                if (productConsumeListener != null)
                    productConsumeListener.onProductConsumeResponseOK();
            } else {
                if (productConsumeListener != null)
                    productConsumeListener.onProductConsumeResponseOther();
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Results of querySkuDetails: exactly one of these methods runs per query when a listener is
     * given.
     */
    public interface OnGetSKUDetailsListener {
        void onNoSKUSetupInGoogle();

        void onGetSKUDetailsSuccess(SkuDetails skuDetailsData);

        void onGetSKUDetailsError(int responseCode, String message);
    }

    /**
     * Results of startConnectionToGooglePlay; onBillingConnectionError means the service
     * disconnected after setup.
     */
    public interface OnBillingConnectionListener {
        void onBillingSetupResponseOther(int responseCode, String message);

        void onBillingSetupResponseOK();

        void onBillingConnectionError();
    }

    /**
     * Purchase-flow results delivered from onPurchasesUpdated and handlePurchase.
     */
    public interface OnBillingPurchaseUpdatedListener {
        void onBillingPurchaseResponseItemOwned();

        void onBillingPurchaseResponseOther(int responseCode, String message);

        void onBillingPurchaseStatePurchased(Purchase purchase);

        void onBillingPurchaseStatePending(Purchase purchase);

        void onBillingPurchaseStateUnSpecified();
    }

    /**
     * Called one second after an acknowledge request completes, with the "code:message" text built
     * in sendAcknowledged.
     */
    public interface OnAcknowledgePurchaseListener {
        void onAcknowledgePurchase(Purchase purchase, String message);
    }

    /**
     * Receives the first owned purchase matching the queried product, or null.
     */
    public interface OnQueryPurchaseListener {
        void onQueryPurchaseAsync(Purchase productDetail);
    }

    /**
     * Outcome of consumeProduct; only OK is distinguished from all other codes.
     */
    public interface OnProductConsumeListener {
        void onProductConsumeResponseOK();

        void onProductConsumeResponseOther();
    }
}
