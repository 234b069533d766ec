/*
 * Handling runs across several callbacks. onReceive stores the context and stream id, builds the
 * presenter and requests the tickets. showUserTicketData passes them to checkForTicketView, which
 * picks the first purchased ticket and then starts two separate paths: the server use-ticket
 * request and a Play Billing connection. Once billing setup reports OK, the purchase for the saved
 * productId is queried and consumed. productId and billingClientProvider are shared fields, each
 * written before the callback that reads it.
 */
package jp.co.melvabex.glay.livestreaming.consume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GoogleBillingClientProvider;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;

/**
 * Handles one broadcast carrying "live.stream.id": fetches that stream's tickets and, if one is
 * marked purchased, uses it on the server and consumes its Play product. Results are only
 * logged; nothing is shown to the user.
 */
public class LiveStreamTicketConsumeReceiver extends BroadcastReceiver implements
    LiveStreamTicketConsumeContract.View, GoogleBillingClientProvider.OnBillingPurchaseUpdatedListener,
    GoogleBillingClientProvider.OnBillingConnectionListener, GoogleBillingClientProvider.OnProductConsumeListener, GoogleBillingClientProvider.OnAcknowledgePurchaseListener {
    private static final String TAG = "TicketConsumeReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"onReceive");
        this.context = context;
        preference = new ResumeDataStorage(context);
        // If the extra is missing the id is 0, and that 0 is still sent with the ticket request.
        liveStreamId = intent.getIntExtra("live.stream.id", 0);
        // The presenter field is filled only through setPresenter, so the request in the next step
        // relies on this constructor having handed the presenter back through that method.
        new LiveStreamTicketConsumePresenter(Injection.provideLiveStreamingRepository(), this);
        
        getLiveStreamTickets();
    }

    private int liveStreamId =0;
    private LiveStreamTicketConsumeContract.Presenter presenter;
    Context context;
    private ResumeDataStorage preference;
    /**
     * Stays empty until isPurchased finds a purchased ticket; queryProductAndConsume reads it only
     * after billing setup succeeds.
     */
    private String productId ="";
    /**
     * Null until connectToGoogleBilling creates it, so queryProductAndConsume may only run from
     * the setup callback.
     */
    private GoogleBillingClientProvider billingClientProvider;

    public void getLiveStreamTickets() {
        presenter.getLiveStreamTickets(App.getSessionId(), liveStreamId);
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    @Override
    public void showSessionError() {
        clearSessionId();
        getLiveStreamTickets();
    }


    @Override
    public void setLoadingIndicator(boolean active) {
        
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showUserTicketData(LiveStreamingTicketsApiResponse.Data data) {
        checkForTicketView(data);
    }

    @Override
    public void useLiveStreamTicketSuccessful(LiveStreamingUseTicketApiResponse.Data data) {
        Log.d(TAG,"UseTicketApiSuccess");
    }

    @Override
    public void useLiveStreamTicketError(String errorMsg) {
        Log.d(TAG,"UseTicketApiError");
    }

    @Override
    public void setPresenter(LiveStreamTicketConsumeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context context() {
        return context;
    }


    @Override
    public void userNotLoggedIn(LiveStreamingTicketsApiResponse.Data data) {

    }

    private void useLiveStreamTicket() {
        // The result comes back through useLiveStreamTicketSuccessful or useLiveStreamTicketError,
        // and both only log.
        presenter.useLiveStreamTicket(App.getSessionId(), liveStreamId);
    }
    private void consumeProductUsingGoogle() {
        connectToGoogleBilling();
    }
    private void connectToGoogleBilling() {

        // The receiver itself is passed as the listeners, so billing results come back to the
        // callbacks below.
        billingClientProvider = new GoogleBillingClientProvider(context,this,this);
        billingClientProvider.enableAcknowledgePurchase(false);
        // The connection completes asynchronously, and the consume step continues only in
        // onBillingSetupResponseOK; a setup failure or connection error ends the chain with
        // nothing logged.
        billingClientProvider.startConnectionToGooglePlay(this);
    }



    private void queryProductAndConsume() {
        // The product is consumed only when a purchase comes back with a non-empty token; a null
        // purchase or an empty token ends the chain here.
        billingClientProvider.queryOneTimeProductPurchases(productId,(purchase -> {
            if (purchase!=null){
                if (!purchase.getPurchaseToken().isEmpty()) {
                    billingClientProvider.consumeProduct(purchase.getPurchaseToken(), this);
                }
            }
        }));
    }
    private void checkForTicketView(LiveStreamingTicketsApiResponse.Data data) {
        // An empty ticket list leads to nothing at all, not even a log line.
        if (data.isEmptyTicket()){

        }else {
            if(isPurchased(data.getTickets())) {
            // The server use call and the Play consume start one after the other; the consume does
            // not wait for the server result, and each result is only logged.
            useLiveStreamTicket();
            consumeProductUsingGoogle();
        }else {
                Log.d(TAG,"Not purchased");
            }
        }

    }
    /**
     * Returns true at the first ticket marked purchased and stores that ticket's Android product
     * id as a side effect. For example, tickets [not purchased, purchased "a", purchased "b"]
     * leave productId as "a". If no ticket is purchased, productId keeps its earlier value.
     */
    private boolean isPurchased(List<LiveStreamingTicketsApiResponse.Tickets> tickets) {
        boolean purchased = false;
        for (LiveStreamingTicketsApiResponse.Tickets ticket : tickets) {
            if (ticket.isPurchased()) {
                purchased = true;
                productId = ticket.getAndroid_product_id();
                break;
            }
        }
        return purchased;
    }

    @Override
    public void onBillingSetupResponseOK() {
        queryProductAndConsume();
    }

    @Override
    public void onBillingSetupResponseOther(int responseCode, String debugMessage) {

    }

    @Override
    public void onBillingPurchaseStatePurchased(Purchase purchase) {

    }

    @Override
    public void onBillingPurchaseStatePending(Purchase purchase) {

    }

    @Override
    public void onBillingPurchaseResponseItemOwned() {

    }

    @Override
    public void onBillingPurchaseResponseOther(int responseCode, String debugMessage) {

    }

    @Override
    public void onBillingPurchaseStateUnSpecified() {

    }

    @Override
    public void onBillingConnectionError() {

    }

    @Override
    public void onAcknowledgePurchase(Purchase purchase, String debugMessage) {

    }

    @Override
    public void onProductConsumeResponseOK() {
        Log.d(TAG,"ConsumeProductSuccess");
    }

    @Override
    public void onProductConsumeResponseOther() {
        Log.d(TAG,"ConsumeProductError");
    }
}
