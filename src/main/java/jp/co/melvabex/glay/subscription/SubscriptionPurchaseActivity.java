/*
 * Runs a subscription purchase with the Play Billing Library and writes each step into txtStatus.
 * A tap on subscribe clears the log, then builds and connects a new BillingClient. A successful
 * setup queries details for the one subscription SKU and launches a purchase flow for each result.
 * The client then reports back through onPurchasesUpdated, which acknowledges any purchased item
 * that is not yet acknowledged. statusString is the one log that every callback appends to and
 * redisplays, so messages build up until the next tap.
 */
package jp.co.melvabex.glay.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class SubscriptionPurchaseActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * The only SKU requested in queryPurchases, and the one whose price is recorded.
     */
    public static final String PRODUCT_ID = "jp.co.melvabex.glay.regular.monthly";

    /**
     * Holds the formatted price string from the SKU details whose SKU equals PRODUCT_ID.
     */
    private String subscriptionPrice;

    String statusString = "";

    /**
     * Replaced on every subscribe tap, and queryPurchases and handlePurchase use whichever client
     * was built last.
     */
    private BillingClient billingClient;

    public static Intent newIntent(Context context) {
        return new Intent(context, SubscriptionPurchaseActivity.class);
    }

    @BindView(R.id.txtStatus)
    TextView txtStatus;

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_purchase);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        this.onBackPressed();
    }

    @OnClick(R.id.btnSubscribe)
    public void onSubscribe() {
        // Clears the log, so each attempt starts its messages fresh.
        statusString = "";
        startConnectionToGooglePlay();
    }

    private void startConnectionToGooglePlay() {
        // The activity is registered as the purchases listener, so results from the launched flow
        // come back through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup goes on to the SKU query; any other setup code adds nothing to
                // the log.
                if (billingResult.getResponseCode() ==  BillingResponseCode.OK) {
                    statusString += "onBillingSetupFinished";
                    txtStatus.setText(statusString);

                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                statusString += "onBillingServiceDisconnected";
                txtStatus.setText(statusString);
            }
        });
    }

    public void queryPurchases() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType.SUBS);
        // The reply arrives asynchronously, and inside the lambda this is the activity, which
        // launchBillingFlow uses as the host.
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                        Log.d("SkuDetailsListSize", skuDetailsList.size() +"");
                        // Each returned SKU gets its own launchBillingFlow call, and the returned
                        // response code is only logged, not acted on.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            if (PRODUCT_ID.equals(sku)) {
                                subscriptionPrice = price;
                            }
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            int responseCode = billingClient.launchBillingFlow(this, flowParams).getResponseCode();
                            Log.d("launchBillingFlow", responseCode +"");
                        }

                        // An OK reply with an empty list skips the loop, so this line is the only
                        // visible sign that no details came back.
                        if (skuDetailsList.size() == 0) {
                            statusString += "\nEmpty Product";
                            txtStatus.setText(statusString);
                        }
                    } else {
                        // Covers both a non-OK response code and a null details list.
                        statusString += "\nquerySkuDetailsAsync: BillingResponseCode != OK or product is null";
                        txtStatus.setText(statusString);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        // An OK result with a null list does not count as success: it falls through to the last
        // branch, which logs OK's code and the debug message.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            statusString += "\nonPurchasesUpdated";
            txtStatus.setText(statusString);
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            statusString += "\nPurchases Error: USER_CANCELED";
            txtStatus.setText(statusString);
        } else {
            statusString += "\nPurchases Error: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage();
            txtStatus.setText(statusString);
        }

    }

    /**
     * One shared listener for every acknowledge call, which appends only the response code of each
     * result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            statusString += "\nAcknowledgePurchase: " + billingResult.getResponseCode();
            txtStatus.setText(statusString);
        }
    };

    /**
     * Only the PURCHASED state is acted on, so a pending purchase adds nothing to the log here.
     */
    void handlePurchase(Purchase purchase) {
        int purchase_state = purchase.getPurchaseState();

        if (purchase_state == Purchase.PurchaseState.PURCHASED) {
            statusString += "\nPurchased: Token->" + purchase.getPurchaseToken() + "\tOrderId->" + purchase.getOrderId();
            txtStatus.setText(statusString);

            // Already acknowledged purchases are skipped. Unacknowledged subscription purchases
            // are refunded by Google Play after a time, so this call is what keeps the purchase in
            // effect.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        }
    }
}
