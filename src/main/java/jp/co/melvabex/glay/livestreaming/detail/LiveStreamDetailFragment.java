/*
 * Shows one live stream's details and lets the user buy a pay-per-view ticket through Google Play
 * billing. onCreateView starts the load: init reads the stream id and asks the presenter for
 * details. The presenter then calls back into the View methods with the stream data and one of
 * several login or membership variants, and that variant decides which ticket panel appears. A buy
 * tap stores productId and ticketId, connects billing and checks for an existing purchase; it then
 * either launches the purchase flow or resumes an owned or pending purchase, and a completed
 * Google purchase goes to the presenter as a receipt. Receipt failures are saved in
 * ResumeDataStorage as an incomplete purchase, which a later load detects in order to offer a
 * retry. productId, ticketId, purchaseToken and orderId are shared fields written by several
 * callbacks, so each step reads whatever the last writer left there.
 */
package jp.co.melvabex.glay.livestreaming.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.GoogleBillingClientProvider;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.livestreaming.LivePlayerActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.livestreaming.AclType;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.PaymentType;
import jp.co.melvabex.glay.model.livestreaming.SaleStatus;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.model.productpurchase.IncompletePurchase;
import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

import timber.log.Timber;

public class LiveStreamDetailFragment extends BaseFragment implements LiveStreamDetailContract.View,
        GoogleBillingClientProvider.OnBillingPurchaseUpdatedListener,
        GoogleBillingClientProvider.OnBillingConnectionListener,
        GoogleBillingClientProvider.OnGetSKUDetailsListener,
        GoogleBillingClientProvider.OnAcknowledgePurchaseListener{
    /**
     * Bundle key written by newInstance and read by retrieveExtras; both sides must use the same
     * key.
     */
    private static final String ARG_LIVE_STREAM_ID = "arg.live.stream.id";

    /**
     * onActivityResult treats codes 1 and 2 differently from 3 and 4. For 1 and 2 it reloads only
     * on RESULT_OK; for 3 and 4 it reloads on any result.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_LIVE_PLAYER = 4;
    private static final int REQUEST_CODE_PURCHASE_PAID_PLAN = 2;
    private static final int REQUEST_CODE_LOGIN_FROM_PURCHASE = 3;
    /**
     * Sent unchanged as the receipt type in purchaseProduct.
     */
    private static final int RECEIPT_TYPE = 2;

    private ResumeDataStorage preference;
    private LiveStreamDetailContract.Presenter presenter;

    @BindView(R.id.imgStreamer)
    ImageView imgStreamer;
    @BindView(R.id.txtLiveStreamTitle)
    TextView txtLiveStreamTitle;
    @BindView(R.id.txtLiveStreamDate)
    TextView txtLiveStreamDate;
    @BindView(R.id.txtLiveDescription)
    TextView txtLiveDescription;
    @BindView(R.id.txtLoginToPurchaseTicket)
    TextView txtLoginToPurchaseTicket;

    @BindView(R.id.ticketInfoLayout)
    LinearLayout ticketInfoLayout;
    @BindView(R.id.paidMemberTicketLayout)
    RelativeLayout paidMemberTicketLayout;
    @BindView(R.id.txtPaidTicketName)
    TextView txtPaidTicketName;
    @BindView(R.id.txtTicketPricePaidMember)
    TextView txtTicketPricePaidMember;
    @BindView(R.id.btnPaidMemberBuy)
    Button btnPaidMemberBuy;
    @BindView(R.id.freeMemberTicketLayout)
    RelativeLayout freeMemberTicketLayout;
    @BindView(R.id.txtFreeTicketName)
    TextView txtFreeTicketName;
    @BindView(R.id.txtTicketPriceFreeMember)
    TextView txtTicketPriceFreeMember;
    @BindView(R.id.btnFreeMemberBuy)
    Button btnFreeMemberBuy;
    @BindView(R.id.llTicketPurchased)
    LinearLayout llTicketPurchased;
    @BindView(R.id.txtTicketPurchasedMessage)
    TextView txtTicketPurchasedMessage;
    @BindView(R.id.btnViewLive)
    Button btnViewLive;
    @BindView(R.id.llCannotPurchase)
    LinearLayout llCannotPurchase;
    @BindView(R.id.llLiveStreamFinished)
    LinearLayout llLiveStreamFinished;
    @BindView(R.id.llPurchasePlan)
    RelativeLayout llPurchasePlan;
    @BindView(R.id.llPaidPlanOnly)
    LinearLayout llPaidPlanOnly;
    @BindView(R.id.txtNoTicket)
    TextView txtNoTicket;
    @BindView(R.id.llFreePaidQuestion)
    LinearLayout llFreePaidQuestion;
    @BindView(R.id.llOnlyWebPayment)
    LinearLayout llOnlyWebPayment;

    @BindView(R.id.informationLayout)
    LinearLayout informationLayout;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.txtUserEmail)
    TextView txtUserEmail;
    @BindView(R.id.txtUserStatus)
    TextView txtUserStatus;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;
    @BindView(R.id.btnReload)
    Button btnReload;

    private Dialog loadingDialog;
    private int liveStreamId;
    private LiveStreamingData liveStreamData;
    /**
     * Set only in preparePayParView. The buy buttons and showPendingButtonIfRequired read these
     * values later, so they stay null until a pay-per-view panel with that ticket type has been
     * prepared.
     */
    private LiveStreamingTicketsApiResponse.Tickets freeTicket;
    private LiveStreamingTicketsApiResponse.Tickets paidTicket;
    private GoogleBillingClientProvider billingClientProvider;
    /**
     * An empty string here, together with a null orderId, means the last Google query found no
     * purchase.
     */
    private String purchaseToken = "";
    /**
     * The product the current billing step works on. onClickBuy, isPurchased and
     * prepareToRetryIncompletePurchase write it; purchase queries, receipts, saved records and
     * logs read it.
     */
    private String productId = "";
    /**
     * Created once and then reused, so repeated pending results never stack up several dialogs.
     */
    private AlertDialog pendingDialog;
    private String orderId = null;
    /**
     * Ticket id sent with the receipt, the stored record and the logs; it stays 0 until a buy tap
     * or a retry sets it.
     */
    private int ticketId = 0;
    private boolean isAlreadyPurchased = false;

    /**
     * Puts the id in the fragment arguments, so it survives when the fragment is recreated;
     * retrieveExtras reads it back.
     */
    public static LiveStreamDetailFragment newInstance(int liveStreamId) {

        Bundle args = new Bundle();
        args.putInt(ARG_LIVE_STREAM_ID, liveStreamId);
        LiveStreamDetailFragment fragment = new LiveStreamDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_stream_detail, container, false);
        // Views must be bound before init runs, because setUpListeners and the presenter callbacks
        // touch them.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * Order matters here. The dialog and the storage must exist before any presenter callback can
     * show loading or read records, and liveStreamId must be read before getLiveStreamDetail sends
     * it.
     */
    private void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        preference = new ResumeDataStorage(getContext());

        retrieveExtras();
        setUpListeners();
        getLiveStreamDetail();
    }

    /**
     * One provider is reused across buy taps, and each call starts a new connection. On success,
     * onBillingSetupResponseOK continues with queryProducts.
     */
    private void connectToGoogleBilling() {
        if (billingClientProvider == null) {
            billingClientProvider = new GoogleBillingClientProvider(
                    getContext(), this, this
            );
        }

        //Start connection Google in app play store setup
        billingClientProvider.startConnectionToGooglePlay(this);
    }

    /**
     * Asks Google whether a purchase already exists for productId before buying anything. A
     * pending purchase marks the button as processing, shows the pending dialog and stops. A
     * purchased item that has a Google incomplete record is acknowledged and its receipt resent. A
     * purchased item without such a record is acknowledged and the owned dialog is shown. In every
     * other case the SKU details are fetched, and their success launches the purchase flow.
     */
    private void queryProducts() {
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            // The callback can arrive after the fragment has been detached. With no activity there
            // is no UI thread to post to, so the result is dropped.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // A PENDING purchase does not count as purchased, so it is handled by the pending
                // branch below.
                isAlreadyPurchased = (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                purchaseToken = (purchase == null) ? "" : purchase.getPurchaseToken();
                orderId = (purchase == null) ? null : purchase.getOrderId();
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Timber.d("SKUs: %s", purchase.getSkus());
                    // Only the purchase's first SKU is matched against the ticket buttons.
                    showPendingButtonIfRequired(purchase.getSkus().get(0), true);
                    showPurchasePendingDialog();
                    return;
                }
                if (isAlreadyPurchased && hasIncompletePurchaseFromGoogle()) {
                    billingClientProvider.sendAcknowledged(purchase);
                    onBillingPurchaseStatePurchased(purchase);
                }
                else if (isAlreadyPurchased) {
                    billingClientProvider.sendAcknowledged(purchase);
                    showItemOwnedDialog();
                } else {
                    billingClientProvider.queryOneTimeProductSkuDetails(productId, this);
                }
            });
        });
    }

    /**
     * True only when a stored record exists and was saved with source GOOGLE, which
     * onBillingPurchaseStatePending does. Records saved after receipt API errors give false.
     */
    private boolean hasIncompletePurchaseFromGoogle() {
        return (preference.getIncompletePurchaseToken() != null) && (preference.getIncompletePurchaseToken()
                .getPurchaseFrom().equals(IncompletePurchase.PurchaseFrom.GOOGLE.name()));
    }

    /**
     * Consumes the given token. Both consume results are ignored, so the caller learns nothing
     * about the outcome.
     */
    private void consumeProductFromGoogle(String purchaseToken) {
        billingClientProvider.consumeProduct(purchaseToken, new GoogleBillingClientProvider.OnProductConsumeListener() {
            @Override
            public void onProductConsumeResponseOK() {
                //Consumed
            }

            @Override
            public void onProductConsumeResponseOther() {

            }
        });

    }

    /**
     * Looks up Google's purchase for the given product and consumes its token. A null purchase or
     * an empty token does nothing.
     */
    private void queryProductAndConsume(String productId) {
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                if (purchase == null || purchase.getPurchaseToken().isEmpty()) {
                    return;
                }
                // Consume the purchase token
                billingClientProvider.consumeProduct(purchase.getPurchaseToken(),
                        new GoogleBillingClientProvider.OnProductConsumeListener() {
                            @Override
                            public void onProductConsumeResponseOK() {
                                //Consume ok
                            }

                            @Override
                            public void onProductConsumeResponseOther() {
                                //Nothing to do
                            }
                        });
            });
        });
    }

    /**
     * Picks the ticket area from the stream's acl type. FREE shows the watch panel directly.
     * SUBSCRIPTION shows it to subscribers and the paid-plan notice to everyone else. PAY_PER_VIEW
     * goes through the ticket checks. An acl type that matches none of these leaves the panels as
     * they were, after analytics and the plan link have been updated.
     */
    private void checkForTicketView(
            LiveStreamingTicketsApiResponse.Data dataResponse, boolean hasPaidPlan, boolean hasFreePlan) {
        sendLogToFirebase(dataResponse);
        checkPurchasePlanLinkVisibility(dataResponse);

        if (liveStreamData.getAcl_type().equals(AclType.FREE.getValue())) {
            prepareReadyToViewLiveStream();
        } else if (liveStreamData.getAcl_type().equals(AclType.SUBSCRIPTION.getValue())) {
            if (dataResponse.isSubscribed()) {
                prepareReadyToViewLiveStream();
            } else {
                showPaidPlanOnlyView();
            }
        } else if (liveStreamData.getAcl_type().equals(AclType.PAY_PER_VIEW.getValue())) {
            preparePayParView(dataResponse, hasPaidPlan, hasFreePlan);
        }
    }

    private void preparePayParView(LiveStreamingTicketsApiResponse.Data dataResponse,
                                   boolean hasPaidPlan, boolean hasFreePlan) {
        // With no tickets, a missing sale status is treated as OK, so prepareNoTicketMessage
        // always gets a non-null value.
        if (dataResponse.isEmptyTicket()) {
            prepareNoTicketMessage(
                    (dataResponse.getSale_status() == null) ? SaleStatus.OK.getValue() : dataResponse.getSale_status());
            showNoTicketView();
            return;
        }
        // A ticket that is already purchased switches to the watch panel and ends here, before any
        // buy button is set up.
        if (isPurchased(dataResponse.getTickets())) return;
        LiveStreamingTicketsApiResponse.Tickets paid = getTicketByPaymentType(dataResponse.getTickets(),
                PaymentType.PAID.getValue());
        LiveStreamingTicketsApiResponse.Tickets free = getTicketByPaymentType(dataResponse.getTickets(),
                PaymentType.FREE.getValue());
        String saleStatus = (dataResponse.getSale_status() == null) ? SaleStatus.OK.getValue() : dataResponse.getSale_status();
        // Stops when no ticket is usable or in-app payment is not offered. The helper has already
        // put the matching screen in place.
        if (!isCorrectPaymentMethod(paid, free, saleStatus)) return;

        if (paid != null) {
            paidTicket = paid;
            txtPaidTicketName.setText(paid.getName());
            txtTicketPricePaidMember.setText(getString(R.string.label_ticket_price, paid.getPrice()));
            // The paid button needs hasPaidPlan, no free plan and a login. Paid members pass
            // (true, false), so their button is enabled only when logged in. Logged-out users and
            // free members pass (true, true), so their button is always disabled.
            btnPaidMemberBuy.setEnabled(hasPaidPlan && !hasFreePlan && dataResponse.isLoggedIn());
            // Every shown caller passes hasPaidPlan as true, so the paid panel appears whenever a
            // paid ticket exists.
            preparePaidTicketInfoView(hasPaidPlan);
        } else {
            hidePaidMemberTicketView();
        }

        if (free != null) {
            freeTicket = free;
            txtFreeTicketName.setText(free.getName());
            txtTicketPriceFreeMember.setText(getString(R.string.label_ticket_price, free.getPrice()));
            btnFreeMemberBuy.setEnabled(dataResponse.isLoggedIn());
            // Paid members pass hasFreePlan as false, so the free panel is hidden for them even
            // when a free ticket exists.
            prepareFreeTicketInfoView(hasFreePlan);
        } else {
            hideFreeMemberTicketView();
        }
        showPurchasableTicketView();

        // Only logged-in users resume an incomplete purchase. A logged-out view discards any
        // stored record.
        if (dataResponse.isLoggedIn()) {
            checkForIncompletePurchase(paid, free);
        } else {
            removeIfIncompleteTokenExists();
        }
    }

    /**
     * Returns true only when at least one ticket exists, some payment method is listed, the two
     * lists agree, and the paid list contains "in-app". Every false return has already updated the
     * screen. Example: paid ["in-app"] with free [] passes, because the size test needs both lists
     * non-empty and containsAll of an empty list is true. Paid ["web"] with free ["web"] agrees
     * but has no in-app, so it ends on the web-only view.
     */
    private boolean isCorrectPaymentMethod(
            LiveStreamingTicketsApiResponse.Tickets paid,
            LiveStreamingTicketsApiResponse.Tickets free,
            String saleStatus) {
        if (paid == null && free == null) {
            prepareNoTicketMessage(saleStatus);
            showNoTicketView();
            return false;
        }

        // A missing ticket counts as an empty method list, so the comparisons below need no null
        // checks.
        List<String> paidPaymentMethods = (paid != null) ? paid.getPayment_method() : new ArrayList<>();
        List<String> freePaymentMethods = (free != null) ? free.getPayment_method() : new ArrayList<>();
        if (paidPaymentMethods.size() == 0 && freePaymentMethods.size() == 0) {
            prepareNoTicketMessage(saleStatus);
            showNoTicketView();
            return false;
        }

        // Fails when both lists are non-empty and differ in size, or when the paid list lacks any
        // free method. Example: paid [] with free ["in-app"] fails the containsAll test.
        if ((paidPaymentMethods.size() > 0 && freePaymentMethods.size() > 0
                && paidPaymentMethods.size() != freePaymentMethods.size())
                || !(paidPaymentMethods.containsAll(freePaymentMethods))) {
            //TODO: need to show message
            showError("");
            return false;
        }

        boolean noInAppAllowed = true;
        // Only the paid ticket's methods are searched for in-app.
        for (String method : paidPaymentMethods) {
            if (method.equals("in-app")) {
                noInAppAllowed = false;
                break;
            }
        }

        if (noInAppAllowed) {
            showAvailableOnlyWebPaymentView();
            return false;
        }
        return true;
    }

    /**
     * The plan link and the free/paid question row appear together, and only for users who are not
     * subscribed.
     */
    private void checkPurchasePlanLinkVisibility(LiveStreamingTicketsApiResponse.Data dataResponse) {
        if (dataResponse.isSubscribed()) {
            hidePurchasePlanView();
        } else {
            showPurchasePlanView();
        }
    }

    /**
     * Matches the stored record to a displayed ticket by ticket id, trying the paid ticket first.
     * If nothing matches, the record stays stored.
     */
    private void checkForIncompletePurchase(LiveStreamingTicketsApiResponse.Tickets paid,
                                            LiveStreamingTicketsApiResponse.Tickets free) {
        if (paid != null && (preference.getIncompletePurchaseToken() != null)
                && (preference.getIncompletePurchaseToken().getTicketId() == paid.getTicket_id())) {
            prepareToRetryIncompletePurchase(paid);
        } else if (free != null && (preference.getIncompletePurchaseToken() != null)
                && (preference.getIncompletePurchaseToken().getTicketId() == free.getTicket_id())) {
            prepareToRetryIncompletePurchase(free);
        }
    }

    /**
     * Restores ticketId and productId from the ticket, so the retry's logs and receipt use them. A
     * GOOGLE record reconnects billing, and queryProducts then finds the purchase and resends it.
     * An API record goes straight to the retry dialog with the stored token and order id.
     */
    private void prepareToRetryIncompletePurchase(LiveStreamingTicketsApiResponse.Tickets ticket) {
        ticketId = ticket.getTicket_id();
        productId = ticket.getAndroid_product_id();

        if (hasIncompletePurchaseFromGoogle()) {
            connectToGoogleBilling();
        } else {
            showPurchaseApiErrorDialog(preference.getIncompletePurchaseToken().getPurchaseToken(),
                    preference.getIncompletePurchaseToken().getOrderId());
        }

    }

    private void sendLogToFirebase(LiveStreamingTicketsApiResponse.Data dataResponse) {
        // Logged-in users are set as the analytics user along with their subscription state;
        // otherwise the analytics user data is cleared.
        if (dataResponse.isLoggedIn()) {
            String hashId = App.getHashId();
            App.getFirebaseAnalyticsProvider().setUserId(hashId, dataResponse.isSubscribed());
        } else {
            App.getFirebaseAnalyticsProvider().clearUserData();
        }
    }

    private void preparePaidTicketInfoView(boolean hasPaidPlan) {
        if (hasPaidPlan) {
            showPaidMemberTicketView();
        } else {
            hidePaidMemberTicketView();
        }
    }

    private void showPaidMemberTicketView() {
        paidMemberTicketLayout.setVisibility(View.VISIBLE);
    }

    private void hidePaidMemberTicketView() {
        paidMemberTicketLayout.setVisibility(View.GONE);
    }

    private void prepareFreeTicketInfoView(boolean hasFreePlan) {
        if (hasFreePlan) {
            showFreeMemberTicketView();
        } else {
            hideFreeMemberTicketView();
        }
    }

    private void showFreeMemberTicketView() {
        freeMemberTicketLayout.setVisibility(View.VISIBLE);
    }

    private void hideFreeMemberTicketView() {
        freeMemberTicketLayout.setVisibility(View.GONE);
    }

    private void showPurchasePlanView() {
        llPurchasePlan.setVisibility(View.VISIBLE);
        llFreePaidQuestion.setVisibility(View.VISIBLE);
    }

    private void hidePurchasePlanView() {
        llPurchasePlan.setVisibility(View.GONE);
        llFreePaidQuestion.setVisibility(View.GONE);
    }

    /**
     * Returns the first ticket whose payment type equals the given value, or null if none does;
     * later tickets of the same type are ignored.
     */
    private LiveStreamingTicketsApiResponse.Tickets getTicketByPaymentType(
            List<LiveStreamingTicketsApiResponse.Tickets> tickets, String paymentType) {
        LiveStreamingTicketsApiResponse.Tickets ticket = null;
        for (int index = 0; index < tickets.size(); index++) {
            if (tickets.get(index).getPayment_type().equals(paymentType)) {
                ticket = tickets.get(index);
                break;
            }
        }
        return ticket;
    }

    /**
     * The first purchased ticket sets productId for the watch button and shows the watch panel.
     * Any stored record is also dropped, because that purchase is already complete.
     */
    private boolean isPurchased(List<LiveStreamingTicketsApiResponse.Tickets> tickets) {
        boolean purchased = false;

        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i).isPurchased()) {
                productId = tickets.get(i).getAndroid_product_id();
                prepareReadyToViewLiveStream();
                removeIfIncompleteTokenExists();
                purchased = true;
                break;
            }
        }
        return purchased;
    }

    private void removeIfIncompleteTokenExists() {
        // The deletion is logged from the record's own fields before it is removed, because the
        // record can no longer be read afterwards.
        if (preference.getIncompletePurchaseToken() != null) {
            //Send log to firebase that incomplete token deleted
            App.getFirebaseAnalyticsProvider().logDeleteIncompletePurchase(
                    preference.getIncompletePurchaseToken().getProductId(),
                    preference.getIncompletePurchaseToken().getTicketId(),
                    App.getHashId(),
                    preference.getIncompletePurchaseToken().getOrderId()
            );
            preference.removeIncompletePurchaseToken();
        }
    }

    /**
     * Unlike removeIfIncompleteTokenExists, this keeps an API-sourced record, so that record's
     * retry dialog can still use it later.
     */
    private void removeIfGoogleIncompleteTokenExists() {
        if (hasIncompletePurchaseFromGoogle()) {
            //Send log to firebase that incomplete token deleted
            App.getFirebaseAnalyticsProvider().logDeleteIncompletePurchase(
                    preference.getIncompletePurchaseToken().getProductId(),
                    preference.getIncompletePurchaseToken().getTicketId(),
                    App.getHashId(),
                    preference.getIncompletePurchaseToken().getOrderId(),
                    true
            );
            preference.removeIncompletePurchaseToken();
        }
    }

    private void setUpListeners() {
        // Reload hides its own row first; showError brings the row back if the load fails again.
        btnReload.setOnClickListener(v -> {
            hideReloadLayout();
            getLiveStreamDetail();
        });

        btnLogin.setOnClickListener(view -> {
            startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN);
        });

        // The buy listeners read paidTicket and freeTicket when tapped, not at setup, so they use
        // whatever preparePayParView stored last.
        btnPaidMemberBuy.setOnClickListener(view -> onClickBuy(paidTicket));

        btnFreeMemberBuy.setOnClickListener(view -> onClickBuy(freeTicket));

        // Checks the session again at tap time; without one, the user is sent to login instead of
        // the player.
        btnViewLive.setOnClickListener(view -> {
            if (isLogin()) {
                startActivityForResult(LivePlayerActivity.newIntent(getContext(), liveStreamId, productId),
                        REQUEST_CODE_LIVE_PLAYER);
            } else {
                startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN);
            }
        });

        llPurchasePlan.setOnClickListener(view -> {
            Intent intent = InAppProductsActivity.newIntent(getContext());
            startActivityForResult(intent, REQUEST_CODE_PURCHASE_PAID_PLAN);
        });
    }

    /**
     * Sets productId and ticketId before connecting, because every later billing callback, saved
     * record and log reads these fields.
     */
    private void onClickBuy(LiveStreamingTicketsApiResponse.Tickets ticket) {
        productId = ticket.getAndroid_product_id();
        ticketId = ticket.getTicket_id();
        connectToGoogleBilling();
    }

    /**
     * Logged in means only that App currently holds a non-null session id.
     */
    private boolean isLogin() {
        return (App.getSessionId() != null);
    }

    /**
     * Without arguments the host activity is finished, but init still goes on with liveStreamId
     * left at 0.
     */
    private void retrieveExtras() {
        if (getArguments() != null) {
            liveStreamId = getArguments().getInt(ARG_LIVE_STREAM_ID);
        } else {
            getActivity().finish();
        }
    }

    /**
     * The same call serves the first load, the reload button, the retry after a session error and
     * the refresh after a purchase or a return from the player.
     */
    private void getLiveStreamDetail() {
        presenter.getLiveStreamDetail(App.getSessionId(), liveStreamId);
    }

    @Override
    public void showLiveStreamDetail(LiveStreamingData liveStream) {
        liveStreamData = liveStream;

        GlideApp.with(getContext())
                .load(liveStream.getStreamer().getProfile_image_url())
                .placeholder(R.color.colorNoScheduledStreamBackground)
                .error(R.color.colorNoScheduledStreamBackground)
                .centerCrop()
                .into(imgStreamer);
        txtLiveStreamTitle.setText(liveStream.getName());
        txtLiveStreamDate.setText(TimeUtils.convertDateTimeWithSelectorFormat(liveStream.getBroadcast_datetime()));

        // A null or empty description hides the text view instead of leaving an empty gap.
        if (liveStream.getDescription() == null || liveStream.getDescription().isEmpty()) {
            txtLiveDescription.setVisibility(View.GONE);
        } else {
            txtLiveDescription.setText(liveStream.getDescription());
            txtLiveDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSessionError() {
        clearSessionId();
        getLiveStreamDetail();
    }

    @Override
    public void liveStreamFinished() {
        showLiveFinishedView();
    }

    /**
     * The logged-out and free-member variants pass hasFreePlan as true; the paid-member variants
     * pass false, which hides the free panel.
     */
    @Override
    public void showNotLoggedIn(LiveStreamingTicketsApiResponse.Data dataResponse) {
        showUserNotLoggedInView();
        checkForTicketView(dataResponse, true, true);
    }

    @Override
    public void showLoggedInPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse) {
        showUserInfoView(dataResponse.getEmail(), getString(R.string.label_paid_member));
        checkForTicketView(dataResponse, true, false);
    }

    @Override
    public void showLoggedInNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse) {
        showUserInfoView(dataResponse.getEmail(), getString(R.string.label_free_member));
        checkForTicketView(dataResponse, true, true);
    }

    @Override
    public void showLoggedInAnonymousPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse) {
        showUserInfoView(getString(R.string.label_email_not_registered), getString(R.string.label_paid_member));
        checkForTicketView(dataResponse, true, false);
    }

    @Override
    public void showLoggedInAnonymousNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse) {
        showUserInfoView(getString(R.string.label_email_not_registered), getString(R.string.label_free_member));
        checkForTicketView(dataResponse, true, true);
    }

    /**
     * The receipt was rejected because of the session. It is saved as an API record, and the
     * dialog then opens login. Any result from login reloads through
     * REQUEST_CODE_LOGIN_FROM_PURCHASE, where checkForIncompletePurchase offers the retry.
     */
    @Override
    public void showProductPurchaseSessionError(String purchaseToken, String orderId) {
        //Send for purchase failure to firebase
        sendPurchaseFailureLog(orderId);

        storeIncompleteTokenToPreference(purchaseToken, orderId,
                IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiSessionErrorDialog();
    }

    /**
     * Uses the current ticketId and productId fields, so they must still belong to the purchase
     * being saved.
     */
    private void storeIncompleteTokenToPreference(String purchaseToken, String orderId,
                                                  IncompletePurchase.PurchaseFrom purchaseFrom) {
        preference.storeIncompletePurchaseToken(new IncompletePurchase(
                ticketId, productId, purchaseToken, orderId, purchaseFrom.name()
        ));
    }

    @Override
    public void showProductPurchaseInfoIncorrect(int errorCode, String purchaseToken, String orderId) {
        //Send for purchase failure to firebase
        sendPurchaseFailureLog(orderId);

        storeIncompleteTokenToPreference(purchaseToken, orderId,
                IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiErrorDialog(purchaseToken, orderId);
    }

    @Override
    public void showProductPurchaseError(int errorCode, String purchaseToken, String orderId) {
        //Send for purchase failure to firebase
        sendPurchaseFailureLog(orderId);

        storeIncompleteTokenToPreference(purchaseToken, orderId,
                IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiErrorDialog(purchaseToken, orderId);
    }

    @Override
    public void showItemAlreadyOwned(String orderId) {
        showPurchaseErrorDialog(getString(R.string.purchase_info_associated_with_another_account));
        removeIfIncompleteTokenExists();
    }

    @Override
    public void createProductPurchaseSucceeded(ProductPurchaseApiResponse.Created createdData) {
        //Save data to preference
        App.getFirebaseAnalyticsProvider().setUserId(createdData.getHash_id(), null);
        preference.storeHubsynchId(String.valueOf(createdData.getHubsynch_id()));
        preference.storeSessionId(createdData.getSession_id());
        preference.storeHashId(createdData.getHash_id());
        preference.storeUserEmail(createdData.getHubsynch_user_email());

        App.setHubsynchId(String.valueOf(createdData.getHubsynch_id()));
        App.setSessionId(createdData.getSession_id());
        App.setHashId(createdData.getHash_id());
        App.setUserEmail(createdData.getHubsynch_user_email());

        //Send for purchase success to firebase
        sendPurchaseSuccessLog(createdData.getOrder_id());

        //If incomplete purchase token exists then remove it
        removeIfIncompleteTokenExists();
        // Reloading lets isPurchased see the bought ticket and switch to the watch panel.
        getLiveStreamDetail();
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
    public void setPresenter(LiveStreamDetailContract.Presenter presenter) {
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
        // Skipped once the fragment is detached and has no context; hideLoading uses the same
        // guard.
        if(getContext() == null) return;
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(getContext() == null) return;
        loadingDialog.dismiss();
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Adds the reload row so the user can repeat getLiveStreamDetail after any error.
        showReloadLayout();
    }

    /**
     * Each of these panel helpers sets one panel visible and hides the other panels it lists.
     */
    private void showPurchasableTicketView() {
        ticketInfoLayout.setVisibility(View.VISIBLE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llLiveStreamFinished.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    /**
     * STARTED enables watching, and READY shows the wait text with the button disabled. Any other
     * status, or a missing stream, switches to the finished view, which replaces the panel just
     * shown.
     */
    private void prepareReadyToViewLiveStream() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.VISIBLE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llLiveStreamFinished.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);

        if ((liveStreamData != null) && liveStreamData.getStatus().equals(Status.STARTED.getValue())) {
            showLiveStartingView();
        }
        else if ((liveStreamData != null) && liveStreamData.getStatus().equals(Status.READY.getValue())) {
            txtTicketPurchasedMessage.setText(getString(R.string.label_wait_to_start_live));
            btnViewLive.setEnabled(false);
        } else {
            showLiveFinishedView();
        }
    }

    private void showLiveStartingView() {
        txtTicketPurchasedMessage.setText(getString(R.string.label_live_starting));
        btnViewLive.setEnabled(true);
    }

    /**
     * True while the watch panel is waiting for the stream to start; onLiveStreamUpdated uses it
     * to enable watching without a reload.
     */
    private boolean isShowingViewLiveButtonDisabled() {
        return ((llTicketPurchased.getVisibility() == View.VISIBLE) && (!btnViewLive.isEnabled()));
    }

    /**
     * status must not be null; the callers replace a missing sale status with OK first.
     */
    private void prepareNoTicketMessage(String status) {
        if (status.equals(SaleStatus.BEFORE.getValue())) {
            txtNoTicket.setText(getString(R.string.label_before_product_sale));
        } else if (status.equals(SaleStatus.AFTER.getValue())) {
            txtNoTicket.setText(getString(R.string.label_after_product_sale));
        } else {
            txtNoTicket.setText(getString(R.string.label_no_product_available));
        }
    }

    private void showNoTicketView() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.VISIBLE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llLiveStreamFinished.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    private void showPaidPlanOnlyView() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.VISIBLE);
        llLiveStreamFinished.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    /**
     * Also hides the plan link, the question row and the user information, leaving only the
     * finished notice.
     */
    private void showLiveFinishedView() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llLiveStreamFinished.setVisibility(View.VISIBLE);
        hidePurchasePlanView();
        informationLayout.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    private void showUserInfoView(String email, String status) {
        // The literal text "null" is treated like a missing email, so the not-registered label is
        // shown.
        if (email != null && !email.isEmpty() && !email.equals("null")) {
            txtUserEmail.setText(email);
        } else {
            txtUserEmail.setText(getString(R.string.label_email_not_registered));
        }
        txtUserStatus.setText(status);
        llUserInfo.setVisibility(View.VISIBLE);
        llLogin.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
    }

    /**
     * The purchase login hint appears only for pay-per-view streams; this reads liveStreamData
     * without a null check.
     */
    private void showUserNotLoggedInView() {
        llUserInfo.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        if (liveStreamData.getAcl_type().equals(AclType.PAY_PER_VIEW.getValue())) {
            txtLoginToPurchaseTicket.setVisibility(View.VISIBLE);
        } else {
            txtLoginToPurchaseTicket.setVisibility(View.GONE);
        }
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The connection is ready, so the flow moves on to checking existing purchases.
     */
    @Override
    public void onBillingSetupResponseOK() {
        queryProducts();
    }

    @Override
    public void onBillingSetupResponseOther(int responseCode, String debugMessage) {
        // This and the other billing error callbacks can arrive after the fragment has been
        // detached; without a context no dialog can be built, so they return early.
        if (getContext() == null) return;
        showPurchaseErrorDialog(debugMessage);
    }

    @Override
    public void onBillingConnectionError() {
        if (getContext() == null) return;
        showPurchaseErrorDialog("Billing Service Disconnected");
    }

    @Override
    public void onNoSKUSetupInGoogle() {
        if (getContext() == null) return;
        showPurchaseErrorDialog(getString(R.string.product_not_obtained));
    }

    /**
     * The launch result says only whether the flow opened. The purchase outcome arrives later
     * through the purchase-state callbacks. ITEM_ALREADY_OWNED at launch is sent to the owned path
     * instead.
     */
    @Override
    public void onGetSKUDetailsSuccess(SkuDetails skuDetails) {
        if (getContext() == null) return;
        BillingResult buyResponse = billingClientProvider.launchBillingFlow(getActivity(), skuDetails);
        Log.d("launchBillingFlow", buyResponse.getResponseCode() + ":" + buyResponse.getDebugMessage());
        if (buyResponse.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            onBillingPurchaseResponseItemOwned();
        }
    }

    @Override
    public void onGetSKUDetailsError(int responseCode, String debugMessage) {
        if (getContext() == null) return;
        showPurchaseErrorDialog(responseCode + ":" + debugMessage);
    }

    @Override
    public void onBillingPurchaseStatePurchased(Purchase purchase) {
        if (getContext() == null) return;
        if (pendingDialog != null && pendingDialog.isShowing()) pendingDialog.dismiss();
        sendPurchaseLog(purchase.getOrderId());
        removeIfGoogleIncompleteTokenExists();
        Timber.d("SKUs: %s", purchase.getSkus());
        showPendingButtonIfRequired(purchase.getSkus().get(0), false);
        purchaseProduct(purchase.getPurchaseToken(), purchase.getOrderId());
    }

    @Override
    public void onBillingPurchaseStatePending(Purchase purchase) {
        if (getContext() == null) return;
        sendPurchasePendingLog(purchase.getOrderId());
        storeIncompleteTokenToPreference(purchase.getPurchaseToken(), purchase.getOrderId(),
                IncompletePurchase.PurchaseFrom.GOOGLE);
        Timber.d("SKUs: %s", purchase.getSkus());
        showPendingButtonIfRequired(purchase.getSkus().get(0), true);
    }

    @Override
    public void onBillingPurchaseStateUnSpecified() {

    }

    /**
     * Google reports the item as owned, so it is acknowledged and reported. The retry in the owned
     * dialog re-sends this purchase's token and order id.
     */
    @Override
    public void onBillingPurchaseResponseItemOwned() {
        // Stores the found purchase's token and order id in the fields before showing the owned
        // dialog, because the retry dialog reads those fields. A null purchase shows nothing.
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                if (purchase != null) {
                    purchaseToken = purchase.getPurchaseToken();
                    orderId = purchase.getOrderId();
                    billingClientProvider.sendAcknowledged(purchase);
                    showItemOwnedDialog();
                }
            });
        });
    }

    @Override
    public void onBillingPurchaseResponseOther(int responseCode, String debugMessage) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN || requestCode == REQUEST_CODE_PURCHASE_PAID_PLAN) {
            if (resultCode == Activity.RESULT_OK) {
                getLiveStreamDetail();
            }
        } else if(requestCode == REQUEST_CODE_LOGIN_FROM_PURCHASE || requestCode == REQUEST_CODE_LIVE_PLAYER) {
            getLiveStreamDetail();
        }
    }

    /**
     * Reads App's session at call time, so a retry after logging in sends the new session along
     * with the current ticketId and productId.
     */
    private void purchaseProduct(String purchaseToken, String orderId) {
        presenter.createProductPurchase(App.getSessionId(), purchaseToken,
                RECEIPT_TYPE, ticketId, productId, null, null, orderId);
    }

    /**
     * A non-cancelable dialog that only shows the given message; its OK button closes it.
     */
    private void showPurchaseErrorDialog(String debugMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        alertDialogBuilder
                .setMessage(debugMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Its OK button leads to the retry dialog, which resends the owned purchase's receipt.
     */
    private void showItemOwnedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        alertDialogBuilder
                .setMessage(R.string.label_item_already_owned)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    showItemOwnedRetryDialog();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showItemOwnedRetryDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        alertDialogBuilder
                .setTitle(getString(R.string.label_item_already_owned))
                .setMessage(getString(R.string.incomplete_purchase_dialog_message))
                .setCancelable(false)
                .setPositiveButton(R.string.incomplete_purchase_dialog_retry, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // purchaseToken and orderId are those of the owned purchase that was found.
                    purchaseProduct(purchaseToken, orderId);
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Its OK button opens login with the purchase-specific request code, so the return triggers a
     * reload in every case.
     */
    private void showPurchaseApiSessionErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        alertDialogBuilder
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_FROM_PURCHASE);
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Close finishes the activity and leaves the stored record for the next visit. Retry resends
     * using the token and order id captured in the parameters, not the fields.
     */
    private void showPurchaseApiErrorDialog(String purchaseToken, String orderId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        alertDialogBuilder
                .setTitle(getString(R.string.incomplete_purchase_dialog_title))
                .setMessage(getString(R.string.incomplete_purchase_dialog_message))
                .setCancelable(false)
                .setNegativeButton(R.string.label_close, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    getActivity().finish();
                })
                .setPositiveButton(R.string.incomplete_purchase_dialog_retry, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    purchaseProduct(purchaseToken, orderId);
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showPurchasePendingDialog() {
        // Built once; later calls only show it again if it is not already on screen.
        if (pendingDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                    R.style.ThemeDialogCustomBackground);
            alertDialogBuilder
                    .setMessage(getString(R.string.error_purchase_pending))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
            pendingDialog = alertDialogBuilder.create();
        }
        if (!pendingDialog.isShowing()) pendingDialog.show();
    }

    /**
     * STARTED updates the cached status and enables watching only if the panel is waiting, without
     * a network call. Any other status reloads everything. liveStreamData must already be set.
     */
    public void onLiveStreamUpdated(String status) {
        if (status.equals(Status.STARTED.getValue())) {
            liveStreamData.setStatus(Status.STARTED.getValue());
            if (isShowingViewLiveButtonDisabled()) {
                showLiveStartingView();
            }
        } else {
            getLiveStreamDetail();
        }
    }

    /**
     * Changes at most one button: the paid one if it is visible and enabled, otherwise the free
     * one. Example: the paid button is enabled and paidTicket's product is "x". A call with ("x",
     * true) from the pending path shows processing. A later call with ("x", false) from
     * onBillingPurchaseStatePurchased restores the buy label.
     */
    public void showPendingButtonIfRequired(String androidProductId, boolean isPending) {
        // Returns when the ticket panel is hidden, because the buttons are then not on screen.
        if (ticketInfoLayout.getVisibility() != View.VISIBLE) return;
        if (btnPaidMemberBuy.getVisibility() == View.VISIBLE && btnPaidMemberBuy.isEnabled()) {
            if (paidTicket.getAndroid_product_id().equals(androidProductId) && isPending) {
                if (!btnPaidMemberBuy.getText().toString().equals(getString(R.string.label_processing))) {
                    btnPaidMemberBuy.setText(getString(R.string.label_processing));
                }
            } else {
                if (!btnPaidMemberBuy.getText().toString().equals(getString(R.string.label_buy))) {
                    btnPaidMemberBuy.setText(getString(R.string.label_buy));
                }
            }
        } else if (btnFreeMemberBuy.getVisibility() == View.VISIBLE && btnFreeMemberBuy.isEnabled()) {
            if (freeTicket.getAndroid_product_id().equals(androidProductId) && isPending) {
                if (!btnFreeMemberBuy.getText().toString().equals(getString(R.string.label_processing))) {
                    btnFreeMemberBuy.setText(getString(R.string.label_processing));
                }
            } else {
                if (!btnFreeMemberBuy.getText().toString().equals(getString(R.string.label_buy))) {
                    btnFreeMemberBuy.setText(getString(R.string.label_buy));
                }
            }
        }
    }

    @OnClick(R.id.llLoginQuestion)
    public void onClickLoginQuestion() {
        // Builds the page address by putting the guide path into the url_setting_1 format.
        WebViewUtils.getInstance().openWebView(
                getString(R.string.url_setting_1, getString(R.string.url_login_guide)),
                requireContext());
    }

    @OnClick(R.id.llFreePaidQuestion)
    public void onClickFreePaidTicketQuestion() {
        WebViewUtils.getInstance().openWebView(
                getString(R.string.url_setting_1, getString(R.string.url_what_free_paid_guide)),
                requireContext());
    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    //============================Firebase Handlings===========================================

    private void sendPurchaseLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchaseEvent(
                productId,
                ticketId,
                orderId,
                App.getHashId()
        );
    }

    private void sendPurchaseSuccessLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchaseSuccessEvent(
                productId,
                ticketId,
                orderId,
                App.getHashId()
        );
    }

    private void sendPurchaseFailureLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchaseFailureEvent(
                productId,
                ticketId,
                orderId,
                App.getHashId()
        );
    }

    private void sendPurchasePendingLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchasePendingEvent(
                productId,
                ticketId,
                orderId,
                App.getHashId()
        );
    }

    @Override
    public void onAcknowledgePurchase(Purchase purchase, String purchaseToken) {
        Timber.d("SKUs: %s", purchase.getSkus());
        // Logs only the first SKU of the acknowledged purchase, together with the current
        // ticketId.
        App.getFirebaseAnalyticsProvider().logPurchaseAcknowledge(purchase.getSkus().get(0), ticketId,App.getHashId(), purchase.getOrderId(), purchaseToken);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Closes the billing connection only if a buy or retry ever created the provider.
        if (billingClientProvider != null) billingClientProvider.endBillingClientConnection();
    }

    /**
     * Leaves llLiveStreamFinished as it was, unlike the other panel helpers.
     */
    private void showAvailableOnlyWebPaymentView() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.VISIBLE);
    }

}
