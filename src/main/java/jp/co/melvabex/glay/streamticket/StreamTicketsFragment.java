/*
 * Shows the ticket page of one live stream and buys its ticket through Google Play Billing. The
 * presenter loads stream and ticket data and answers with one show* callback chosen by login and
 * membership state. Each callback fills the user info strip and goes through checkForTicketView,
 * which leaves one pane visible: purchasable, purchased, no ticket, or web-only payment. A buy
 * click sets productId and ticketId, connects billing, checks for an existing purchase and then
 * launches the flow; a completed purchase is sent to the presenter, and its success refreshes the
 * session and reloads the page. Failed or pending purchases are stored in preferences and retried
 * on a later load for a logged-in user.
 */
package jp.co.melvabex.glay.streamticket;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.livestreaming.PaymentType;
import jp.co.melvabex.glay.model.livestreaming.SaleStatus;
import jp.co.melvabex.glay.model.productpurchase.IncompletePurchase;
import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse.Tickets;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class StreamTicketsFragment extends BaseFragment implements
        StreamTicketsContract.View,
        GoogleBillingClientProvider.OnBillingPurchaseUpdatedListener,
        GoogleBillingClientProvider.OnBillingConnectionListener,
        GoogleBillingClientProvider.OnGetSKUDetailsListener,
        GoogleBillingClientProvider.OnAcknowledgePurchaseListener {

    private static final String ARG_STREAM_ID = "arg.stream.id";
    private static final String ARG_STREAM_INDEX = "arg.stream.index";
    /**
     * The login opened from the login button; the page reloads only when it returns RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_PURCHASE_PAID_PLAN = 2;
    /**
     * The login opened after a purchase session error; the page reloads whatever the result code
     * is.
     */
    private static final int REQUEST_CODE_LOGIN_FROM_PURCHASE = 3;
    /**
     * Fixed receipt type sent with every server purchase request made by purchaseProduct.
     */
    private static final int RECEIPT_TYPE = 2;

    @BindView(R.id.imgStream)
    ImageView imgStream;
    @BindView(R.id.txtStreamTitle)
    TextView txtStreamTitle;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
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
    @BindView(R.id.btnView)
    Button btnView;
    @BindView(R.id.llCannotPurchase)
    LinearLayout llCannotPurchase;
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

    /**
     * Only assigned through setPresenter, and init calls getStreamDetail during onCreateView. So
     * the presenter must be set before the view is created.
     */
    private StreamTicketsContract.Presenter presenter;
    private Dialog loadingDialog;
    /**
     * Created on the first buy click or incomplete-purchase retry, reused for later ones, and
     * closed in onDestroy.
     */
    private GoogleBillingClientProvider billingClientProvider;
    private ResumeDataStorage preference;

    private Data streamData;
    private int streamId;
    private int selectedIndex;

    /**
     * The tickets from the last purchasable render; the buy buttons read them when clicked, so a
     * click always uses the most recent data.
     */
    private Tickets paidTicket, freeTicket;
    /**
     * The state of the current purchase. productId and ticketId are set on a buy click or a retry;
     * purchaseToken and orderId come from the last existing-purchase query, where "" and null mean
     * no purchase was found.
     */
    private String purchaseToken = "", productId = "", orderId = null;
    private int ticketId = 0;
    /**
     * Built once and reused, so repeated pending results never stack dialogs.
     */
    private AlertDialog pendingDialog;
    /**
     * Recomputed on every existing-purchase query; true only for a purchase in the PURCHASED
     * state.
     */
    private boolean isAlreadyPurchased = false;

    public static StreamTicketsFragment newInstance(int streamId, int streamIndex) {
        Bundle args = new Bundle();
        // The stream index is not used for loading; it is passed on to the player as EXTRA_INDEX.
        args.putInt(ARG_STREAM_ID, streamId);
        args.putInt(ARG_STREAM_INDEX, streamIndex);
        StreamTicketsFragment fragment = new StreamTicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stream_tickets, container, false);
        // Binding must come before init, because init and the listeners it installs use the bound
        // views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The same dialog instance is shown and dismissed by showLoading and hideLoading, and
        // dismissed in onDestroy.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        preference = new ResumeDataStorage(getContext());
        // Arguments are read before getStreamDetail, which needs streamId.
        retrieveExtras();
        setUpListeners();
        getStreamDetail();
    }

    private void setUpListeners() {
        // Reload hides the error pane first, so a second failure shows it again through showError.
        btnReload.setOnClickListener(v -> {
            hideReloadLayout();
            getStreamDetail();
        });
        btnLogin.setOnClickListener(v ->
                startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN));
        btnPaidMemberBuy.setOnClickListener(v -> onClickBuy(paidTicket));
        btnFreeMemberBuy.setOnClickListener(v -> onClickBuy(freeTicket));

        // Finishing the host activity removes the ticket page from the back stack once playback
        // starts.
        btnView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MoviePlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", selectedIndex);
            intent.putExtra("EXTRA_STREAM_ID", streamId);
            intent.putExtra("from_search", StreamListFragment.fromSearch);
            startActivity(intent);
            getActivity().finish();
        });
        llPurchasePlan.setOnClickListener(v ->
                startActivityForResult(InAppProductsActivity.newIntent(getContext()), REQUEST_CODE_PURCHASE_PAID_PLAN));

    }

    private void retrieveExtras() {
        if (getArguments() != null) {
            streamId = getArguments().getInt(ARG_STREAM_ID);
            // The index defaults to 0 when it is absent.
            selectedIndex = getArguments().getInt(ARG_STREAM_INDEX, 0);
        } else {
            getActivity().finish();
        }
    }

    private void getStreamDetail() {
        // Uses the current app-wide session id; which show* callback the presenter calls then
        // decides how the page is laid out.
        presenter.getStreamDetail(App.getSessionId(), streamId);
    }

    private void onClickBuy(Tickets ticket) {
        // Copied into fields before connecting, because every later billing and server step reads
        // productId and ticketId rather than the ticket.
        productId = ticket.getAndroid_product_id();
        ticketId = ticket.getTicket_id();
        connectToGoogleBilling();
    }

    private void connectToGoogleBilling() {
        if (billingClientProvider == null) {
            // The fragment passes itself as the provider's listeners, so all billing results come
            // back through the On* callbacks below.
            billingClientProvider = new GoogleBillingClientProvider(getContext(), this, this);
        }
        // The connection result arrives through onBillingSetupResponseOK,
        // onBillingSetupResponseOther or onBillingConnectionError.
        billingClientProvider.startConnectionToGooglePlay(this);
    }

    private void queryProducts() {
        // Looks up an existing purchase of productId before buying anything. The callback is
        // dropped once the fragment is detached, and its work is posted to the UI thread because
        // it touches views and dialogs.
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(() -> {
                isAlreadyPurchased = purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                // Saved for the owned-item retry dialog, which resubmits this token and order id
                // to the server.
                purchaseToken = (purchase == null) ? "" : purchase.getPurchaseToken();
                orderId = (purchase == null) ? null : purchase.getOrderId();
                // Pending purchase: the matching buy button shows the processing label and the
                // pending dialog opens; no new flow is launched.
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Timber.d("SKUs: %s", purchase.getSkus());
                    // Only the first SKU of the purchase is compared with the ticket product ids.
                    showPendingButtonIfRequired(purchase.getSkus().get(0), true);
                    showPurchasePendingDialog();
                } else if (isAlreadyPurchased && hasIncompletePurchaseFromGoogle()) {
                    billingClientProvider.sendAcknowledged(purchase);
                    onBillingPurchaseStatePurchased(purchase);
                } else if (isAlreadyPurchased) {
                    billingClientProvider.sendAcknowledged(purchase);
                    showItemOwnedDialog();
                } else {
                    // No purchase found, so SKU details are fetched; success arrives in
                    // onGetSKUDetailsSuccess, which launches the billing flow.
                    billingClientProvider.queryOneTimeProductSkuDetails(productId, this);
                }
            });
        });
    }

    private boolean hasIncompletePurchaseFromGoogle() {
        // True only when a stored incomplete purchase exists and its origin is GOOGLE. API-origin
        // records are retried through the server error dialog instead.
        return preference.getIncompletePurchaseToken() != null &&
                preference.getIncompletePurchaseToken().getPurchaseFrom().equals(IncompletePurchase.PurchaseFrom.GOOGLE.name());
    }

    @Override
    public void showStreamDetail(Data streamData) {
        this.streamData = streamData;

        // The same background color serves as placeholder while loading and as fallback when the
        // image fails.
        GlideApp.with(getContext())
                .load(streamData.getLargeImageUrl())
                .placeholder(R.color.colorNoScheduledStreamBackground)
                .error(R.color.colorNoScheduledStreamBackground)
                .centerCrop()
                .into(imgStream);

        txtStreamTitle.setText(streamData.getTitle());
        // The description row is hidden when the text is null or empty instead of showing a blank
        // line.
        if (streamData.getDescription() != null && !streamData.getDescription().isEmpty()) {
            txtDescription.setText(streamData.getDescription());
            txtDescription.setVisibility(View.VISIBLE);
        } else {
            txtDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSessionError() {
        // A rejected session is cleared app-wide and the detail is fetched again with the session
        // id that remains.
        clearSessionId();
        getStreamDetail();
    }

    @Override
    public void showNotLoggedIn(StreamTicketsApiResponse.Data data) {
        showUserNotLoggedInView();
        // Not logged in: both ticket rows are shown, and the paid button ends up disabled because
        // enableFree is true.
        checkForTicketView(data, true, true);
    }

    @Override
    public void showLoggedInPaidUser(StreamTicketsApiResponse.Data data) {
        showUserInfoView(data.getEmail(), getString(R.string.label_paid_member));
        // Paid member: only the paid ticket row is shown (enableFree false), and its buy button
        // can be enabled.
        checkForTicketView(data, true, false);
    }

    @Override
    public void showLoggedInNonPaidUser(StreamTicketsApiResponse.Data data) {
        showUserInfoView(data.getEmail(), getString(R.string.label_free_member));
        // Free member: both rows are shown, but only the free ticket can be bought, since
        // enablePaid && !enableFree is false.
        checkForTicketView(data, true, true);
    }

    @Override
    public void showLoggedInAnonymousPaidUser(StreamTicketsApiResponse.Data data) {
        showUserInfoView(getString(R.string.label_email_not_registered), getString(R.string.label_paid_member));
        // Same ticket layout as a paid member, with the email slot showing the not-registered
        // label.
        checkForTicketView(data, true, false);
    }

    @Override
    public void showLoggedInAnonymousNonPaidUser(StreamTicketsApiResponse.Data data) {
        showUserInfoView(getString(R.string.label_email_not_registered), getString(R.string.label_free_member));
        checkForTicketView(data, true, true);
    }

    @Override
    public void showProductPurchaseSessionError(String purchaseToken, String orderId) {
        // The server rejected the session. The purchase is logged as failed and stored as
        // API-origin so a later load can retry it, and the dialog sends the user to login with
        // REQUEST_CODE_LOGIN_FROM_PURCHASE.
        sendPurchaseFailureLog(orderId);
        storeIncompleteTokenToPreference(purchaseToken, orderId, IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiSessionErrorDialog();
    }

    @Override
    public void showProductPurchaseInfoIncorrect(int errorCode, String purchaseToken, String orderId) {
        sendPurchaseFailureLog(orderId);
        // Stored before the dialog, so a stored record remains for the next load if the user
        // closes the page instead of retrying.
        storeIncompleteTokenToPreference(purchaseToken, orderId, IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiErrorDialog(purchaseToken, orderId);
    }

    @Override
    public void showProductPurchaseError(int errorCode, String purchaseToken, String orderId) {
        sendPurchaseFailureLog(orderId);
        storeIncompleteTokenToPreference(purchaseToken, orderId, IncompletePurchase.PurchaseFrom.API);
        showPurchaseApiErrorDialog(purchaseToken, orderId);
    }

    @Override
    public void showItemAlreadyOwned(String sku) {
        // The server says the purchase belongs to another account. The stored incomplete record is
        // dropped so it is not offered for retry again.
        showPurchaseErrorDialog(getString(R.string.purchase_info_associated_with_another_account));
        removeIfIncompleteTokenExists();
    }

    @Override
    public void createProductPurchaseSucceeded(ProductPurchaseApiResponse.Created createdPurchase) {
        // The server response carries the account identity. It is written both to preferences and
        // to the in-memory App state so that the next requests use the new session.
        App.getFirebaseAnalyticsProvider().setUserId(createdPurchase.getHash_id(), null);
        preference.storeHubsynchId(String.valueOf(createdPurchase.getHubsynch_id()));
        preference.storeSessionId(createdPurchase.getSession_id());
        preference.storeHashId(createdPurchase.getHash_id());
        preference.storeUserEmail(createdPurchase.getHubsynch_user_email());
        App.setHubsynchId(String.valueOf(createdPurchase.getHubsynch_id()));
        App.setSessionId(createdPurchase.getSession_id());
        App.setHashId(createdPurchase.getHash_id());
        App.setUserEmail(createdPurchase.getHubsynch_user_email());
        sendPurchaseSuccessLog(createdPurchase.getOrder_id());
        removeIfIncompleteTokenExists();
        // Reloading after clearing the record redraws the page from server data, so the page
        // reflects the new purchase.
        getStreamDetail();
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
    public void migrationProcessFailed(int responseCode) {
        super.showMigrationProcessFailedDialog(getActivity(), responseCode);
    }

    @Override
    public void setPresenter(StreamTicketsContract.Presenter presenter) {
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
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        showReloadLayout();
    }

    @Override
    public void showLoading() {
        // Ignored once the fragment is detached; the same guard appears in the billing callbacks
        // below, which may arrive after the page is gone.
        if (getContext() == null)
            return;

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getContext() == null)
            return;

        loadingDialog.dismiss();
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBillingSetupResponseOK() {
        // Connection ready: existing purchases are checked before any new billing flow starts.
        queryProducts();
    }

    @Override
    public void onBillingSetupResponseOther(int responseCode, String message) {
        if (getContext() == null)
            return;

        showPurchaseErrorDialog(message);
    }

    @Override
    public void onBillingConnectionError() {
        if (getContext() == null)
            return;

        showPurchaseErrorDialog("Billing Service Disconnected");
    }

    @Override
    public void onNoSKUSetupInGoogle() {
        if (getContext() == null)
            return;

        showPurchaseErrorDialog(getString(R.string.product_not_obtained));
    }

    @Override
    public void onGetSKUDetailsSuccess(SkuDetails skuDetails) {
        if (getContext() == null)
            return;

        // The flow's outcome arrives later through the purchase-update callbacks; the returned
        // code matters here only for ITEM_ALREADY_OWNED.
        BillingResult responseCode = billingClientProvider.launchBillingFlow(getActivity(), skuDetails);
        Timber.d("launchBillingFlow" + responseCode.getResponseCode() + ":" + responseCode.getDebugMessage());
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            showItemOwnedDialog();
        }
    }

    @Override
    public void onGetSKUDetailsError(int responseCode, String message) {
        if (getContext() == null)
            return;

        showPurchaseErrorDialog(responseCode + ":" + message);
    }

    @Override
    public void onBillingPurchaseStatePurchased(Purchase purchase) {
        if (getContext() == null)
            return;

        // A completed purchase makes any open pending dialog obsolete.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        sendPurchaseLog(purchase.getOrderId());
        // The Google-origin record is cleared before sending to the server; if the server then
        // fails, the show*Error callbacks store a new API-origin record.
        removeIfGoogleIncompleteTokenExists();
        Timber.d("SKUs: %s", purchase.getSkus());
        // isPending false returns the matching button from the processing label to Buy.
        showPendingButtonIfRequired(purchase.getSkus().get(0), false);
        // The server request also takes ticketId and productId from the fields set by the buy
        // click or retry.
        purchaseProduct(purchase.getPurchaseToken(), purchase.getOrderId());
    }

    @Override
    public void onBillingPurchaseStatePending(Purchase purchase) {
        if (getContext() == null)
            return;

        // Stored as GOOGLE origin, so a later load for a logged-in user reconnects billing and
        // queryProducts checks the purchase again.
        storeIncompleteTokenToPreference(purchase.getPurchaseToken(), purchase.getOrderId(), IncompletePurchase.PurchaseFrom.GOOGLE);

        Timber.d("SKUs: %s", purchase.getSkus());
        showPendingButtonIfRequired(purchase.getSkus().get(0), true);
    }

    @Override
    public void onBillingPurchaseStateUnSpecified() {
    }

    @Override
    public void onBillingPurchaseResponseItemOwned() {
        // The flow reported the item as owned, so the purchase is fetched to acknowledge it. The
        // retry in the owned dialog resubmits purchaseToken and orderId from the earlier
        // queryProducts pass.
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (purchase != null) {
                    billingClientProvider.sendAcknowledged(purchase);
                    showItemOwnedDialog();
                }
            });
        });
    }

    @Override
    public void onAcknowledgePurchase(Purchase purchase, String errorMessage) {
        Timber.d("SKUs: %s", purchase.getSkus());
        // Logs the acknowledgement with the first SKU and the current ticketId; errorMessage is
        // passed on as received.
        App.getFirebaseAnalyticsProvider().logPurchaseAcknowledge(purchase.getSkus().get(0), ticketId, App.getHashId(),
                purchase.getOrderId(), errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Login and plan purchase only change what the page shows when they succeed, so
            // cancelled results do not refetch.
            case REQUEST_CODE_LOGIN:
            case REQUEST_CODE_PURCHASE_PAID_PLAN:
                if (resultCode == Activity.RESULT_OK) {
                    getStreamDetail();
                }
                break;
            case REQUEST_CODE_LOGIN_FROM_PURCHASE:
                // Always refetches, so an incomplete purchase left by the session error is checked
                // and offered for retry again.
                getStreamDetail();
                break;
        }
    }

    private void purchaseProduct(String productToken, String orderId) {
        presenter.createProductPurchase(App.getSessionId(), productToken, RECEIPT_TYPE, ticketId, productId,
                null, null, orderId);
    }

    private void showPurchaseErrorDialog(String message) {
        // Error dialogs are not cancelable, so the user must press the button to dismiss them.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void showItemOwnedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.label_item_already_owned)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Confirming the owned message leads straight to the retry dialog that
                    // resubmits the purchase to the server.
                    showItemOwnedRetryDialog();
                });
        builder.create().show();
    }

    private void showItemOwnedRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(getString(R.string.label_item_already_owned))
                .setMessage(getString(R.string.incomplete_purchase_dialog_message))
                .setCancelable(false)
                .setPositiveButton(R.string.incomplete_purchase_dialog_retry, (dialog, which) -> {
                    dialog.dismiss();
                    // Reads the fields when the button is pressed, not when the dialog was built.
                    purchaseProduct(purchaseToken, orderId);
                });
        builder.create().show();
    }

    private void showPurchaseApiSessionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    startActivityForResult(LoginSelectorActivity.newIntent(getContext()), REQUEST_CODE_LOGIN_FROM_PURCHASE);
                });
        builder.create().show();
    }

    private void showPurchaseApiErrorDialog(String purchaseToken, String orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(getString(R.string.incomplete_purchase_dialog_title))
                .setMessage(getString(R.string.incomplete_purchase_dialog_message))
                .setCancelable(false)
                .setNegativeButton(R.string.label_close, (dialog, which) -> {
                    dialog.dismiss();
                    // Closing finishes the host activity; the stored incomplete record remains for
                    // the next visit.
                    getActivity().finish();
                })
                .setPositiveButton(R.string.incomplete_purchase_dialog_retry, (dialog, which) -> {
                    dialog.dismiss();
                    // Retries with the token and order id passed into the dialog, not with the
                    // fields, so later field changes do not affect it.
                    purchaseProduct(purchaseToken, orderId);
                });
        builder.create().show();
    }

    private void showPurchasePendingDialog() {
        // Built only on first use; later pending results reuse it and show it only if it is not
        // already showing.
        if (pendingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
            builder.setMessage(getString(R.string.error_purchase_pending))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            pendingDialog = builder.create();
        }

        if (!pendingDialog.isShowing()) {
            pendingDialog.show();
        }
    }

    /**
     * Acts only while the purchasable pane is visible, and changes only the first buy button that
     * is visible and enabled, checking paid before free. Example: a free member's paid button is
     * disabled, so a pending purchase of freeTicket's product id sets the free button to the
     * processing label, and a later purchased result restores Buy. The equality checks skip a
     * setText that would not change the text.
     */
    public void showPendingButtonIfRequired(String sku, boolean isPending) {
        if (ticketInfoLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (btnPaidMemberBuy.getVisibility() == View.VISIBLE && btnPaidMemberBuy.isEnabled()) {
            if (paidTicket.getAndroid_product_id().equals(sku) && isPending) {
                if (btnPaidMemberBuy.getText().toString().equals(getString(R.string.label_processing))) {
                    return;
                }
                btnPaidMemberBuy.setText(getString(R.string.label_processing));
            } else {
                if (btnPaidMemberBuy.getText().toString().equals(getString(R.string.label_buy))) {
                    return;
                }
                btnPaidMemberBuy.setText(getString(R.string.label_buy));
            }
        } else if (btnFreeMemberBuy.getVisibility() == View.VISIBLE && btnFreeMemberBuy.isEnabled()) {
            if (freeTicket.getAndroid_product_id().equals(sku) && isPending) {
                if (btnFreeMemberBuy.getText().toString().equals(getString(R.string.label_processing))) {
                    return;
                }
                btnFreeMemberBuy.setText(getString(R.string.label_processing));
            } else {
                if (btnFreeMemberBuy.getText().toString().equals(getString(R.string.label_buy))) {
                    return;
                }
                btnFreeMemberBuy.setText(getString(R.string.label_buy));
            }
        }
    }

    @OnClick(R.id.llLoginQuestion)
    public void onClickLoginQuestion() {
        // The guide path is inserted into the url_setting_1 format string to build the address
        // opened in the web view.
        WebViewUtils.getInstance().openWebView(
                getString(R.string.url_setting_1, getString(R.string.url_login_guide)), requireContext());
    }

    @OnClick(R.id.llFreePaidQuestion)
    public void onClickFreePaidTicketQuestion() {
        WebViewUtils.getInstance().openWebView(
                getString(R.string.url_setting_1, getString(R.string.url_what_free_paid_guide)), requireContext());
    }

    public void clearSessionId() {
        // Clears the session held by the application object so the next request is made without
        // it.
        App application = App.getApplication();
        application.clearSession();
    }

    private void sendPurchaseLog(String orderId) {
        // Purchase, success and failure events all carry the current productId and ticketId fields
        // with the given order id.
        App.getFirebaseAnalyticsProvider().logTicketPurchaseEvent(
                productId, ticketId, orderId, App.getHashId());
    }

    private void sendPurchaseSuccessLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchaseSuccessEvent(
                productId, ticketId, orderId, App.getHashId());
    }

    private void sendPurchaseFailureLog(String orderId) {
        App.getFirebaseAnalyticsProvider().logTicketPurchaseFailureEvent(
                productId, ticketId, orderId, App.getHashId());
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it is not left attached to a
        // finishing window; the billing connection is ended after that.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (billingClientProvider != null) {
            billingClientProvider.endBillingClientConnection();
        }
    }

    private void removeIfIncompleteTokenExists() {
        // Removes any stored incomplete purchase, of either origin, after logging its product,
        // ticket and order. It runs when the record no longer applies: purchase confirmed, ticket
        // already owned, or user not logged in.
        if (preference.getIncompletePurchaseToken() != null) {
            App.getFirebaseAnalyticsProvider().
                    logDeleteIncompletePurchase(
                            preference.getIncompletePurchaseToken().getProductId(),
                            preference.getIncompletePurchaseToken().getTicketId(),
                            App.getHashId(),
                            preference.getIncompletePurchaseToken().getOrderId()
                    );
            preference.removeIncompletePurchaseToken();
        }
    }

    private void removeIfGoogleIncompleteTokenExists() {
        if (hasIncompletePurchaseFromGoogle()) {
            // Same as removeIfIncompleteTokenExists but only for Google-origin records; the extra
            // true argument distinguishes this case in the log.
            App.getFirebaseAnalyticsProvider().
                    logDeleteIncompletePurchase(
                            preference.getIncompletePurchaseToken().getProductId(),
                            preference.getIncompletePurchaseToken().getTicketId(),
                            App.getHashId(),
                            preference.getIncompletePurchaseToken().getOrderId(),
                            true
                    );
            preference.removeIncompletePurchaseToken();
        }
    }

    private void storeIncompleteTokenToPreference(String purchaseToken, String orderId, IncompletePurchase.PurchaseFrom purchaseFrom) {
        // The record takes ticketId and productId from the fields, so they must already point at
        // the ticket being bought; only one record is kept at a time.
        preference.storeIncompletePurchaseToken(new IncompletePurchase(
                ticketId, productId, purchaseToken, orderId, purchaseFrom.name()));
    }

    private void showPurchasableTicketView() {
        // The purchasable, purchased, no-ticket and web-only panes are switched as a group, and
        // each show method leaves exactly one of them visible.
        ticketInfoLayout.setVisibility(View.VISIBLE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    private void prepareReadyToViewLiveStream() {
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.VISIBLE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
        // The view button is enabled only once the purchased pane is chosen.
        showLiveStartingView();
    }

    private void showLiveStartingView() {
        btnView.setEnabled(true);
    }

    private void prepareNoTicketMessage(String saleStatus) {
        // A null sale status has already been turned into OK by the callers, and OK and any
        // unknown status fall through to the generic no-product message.
        if (saleStatus.equals(SaleStatus.BEFORE.getValue())) {
            txtNoTicket.setText(getString(R.string.label_before_product_sale));
        } else if (saleStatus.equals(SaleStatus.AFTER.getValue())) {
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
        // Unlike the purchasable pane, this one also hides the login-to-purchase prompt, since
        // there is nothing to buy.
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.GONE);
    }

    private void showUserInfoView(String userEmail, String userStatus) {
        // Anonymous users pass the not-registered label, and a null or empty email falls back to
        // the same label.
        if (userEmail != null && !userEmail.isEmpty()) {
            txtUserEmail.setText(userEmail);
        } else {
            txtUserEmail.setText(getString(R.string.label_email_not_registered));
        }
        txtUserStatus.setText(userStatus);
        llUserInfo.setVisibility(View.VISIBLE);
        llLogin.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
    }

    private void showUserNotLoggedInView() {
        llUserInfo.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
        txtLoginToPurchaseTicket.setVisibility(View.VISIBLE);
    }

    private void checkForTicketView(StreamTicketsApiResponse.Data data, boolean enablePaid, boolean enableFree) {
        // Analytics and the plan link are updated before the ticket panes, and they are updated
        // even when the ticket branch returns early.
        sendLogToFirebase(data);
        checkPurchasePlanLinkVisibility(data);
        preparePayParView(data, enablePaid, enableFree);
    }

    private void preparePayParView(StreamTicketsApiResponse.Data data, boolean enablePaid, boolean enableFree) {
        // Order of checks: no tickets gives the no-ticket pane; any purchased ticket makes
        // isPurchased switch to the purchased pane; otherwise the page draws purchasable rows, but
        // only when payment methods allow in-app purchase.
        if (data.isEmptyTicket()) {
            prepareNoTicketMessage(data.getSale_status() == null ? SaleStatus.OK.getValue() : data.getSale_status());
            showNoTicketView();
        } else if (!isPurchased(data.getTickets())) {
            // The first ticket of each payment type wins, and either may be null.
            Tickets paidTicket = getTicketByPaymentType(data.getTickets(), PaymentType.PAID.getValue());
            Tickets freeTicket = getTicketByPaymentType(data.getTickets(), PaymentType.FREE.getValue());

            // A false result means isCorrectPaymentMethod has already chosen a pane, so no rows
            // are filled.
            if (!isCorrectPaymentMethod(paidTicket, freeTicket,
                    data.getSale_status() == null ? SaleStatus.OK.getValue() : data.getSale_status())) {
                return;
            }

            if (paidTicket != null) {
                this.paidTicket = paidTicket;
                txtPaidTicketName.setText(paidTicket.getName());
                txtTicketPricePaidMember.setText(getString(R.string.label_ticket_price, paidTicket.getPrice()));
                // Example: paid member (true, false) and logged in gives true && true && true, so
                // the button is enabled; a free member (true, true) gives true && false, so it is
                // disabled.
                btnPaidMemberBuy.setEnabled(enablePaid && !enableFree && data.isLoggedIn());
                preparePaidTicketInfoView(enablePaid);
            } else {
                hidePaidMemberTicketView();
            }
            if (freeTicket != null) {
                this.freeTicket = freeTicket;
                txtFreeTicketName.setText(freeTicket.getName());
                txtTicketPriceFreeMember.setText(getString(R.string.label_ticket_price, freeTicket.getPrice()));
                // The free button depends only on login; whether its row shows is decided by
                // enableFree.
                btnFreeMemberBuy.setEnabled(data.isLoggedIn());
                prepareFreeTicketInfoView(enableFree);
            } else {
                hideFreeMemberTicketView();
            }

            showPurchasableTicketView();

            // Only logged-in users can retry an incomplete purchase; for others any stored record
            // is discarded.
            if (data.isLoggedIn()) {
                checkForIncompletePurchase(paidTicket, freeTicket);
            } else {
                removeIfIncompleteTokenExists();
            }
        }
    }

    /**
     * Returns true only when in-app purchase can go ahead; for every false result it has already
     * switched to a pane or shown an error. Example: paid ["in-app","web"] and free
     * ["in-app","web"] pass the size and containsAll checks, and the paid list contains "in-app",
     * so the result is true.
     */
    private boolean isCorrectPaymentMethod(Tickets paidTicket, Tickets freeTicket, String saleStatus) {
        if (paidTicket == null && freeTicket == null) {
            prepareNoTicketMessage(saleStatus);
            showNoTicketView();
            return false;
        }

        // A missing ticket counts as an empty method list, so the checks below never see null.
        List<String> paidPaymentMethod = (paidTicket != null) ? paidTicket.getPayment_method() : new ArrayList<>();
        List<String> freePaymentMethod = (freeTicket != null) ? freeTicket.getPayment_method() : new ArrayList<>();

        if (paidPaymentMethod.size() == 0 && freePaymentMethod.size() == 0) {
            prepareNoTicketMessage(saleStatus);
            showNoTicketView();
            return false;
        } else if (paidPaymentMethod.size() > 0 && freePaymentMethod.size() > 0 &&
                paidPaymentMethod.size() != freePaymentMethod.size() ||
                !paidPaymentMethod.containsAll(freePaymentMethod)) {
            // payment methods are not same for paid and free ticket
            showError("");
            return false;
        }

        boolean isWebPaymentAvailable = true;
        // Only the paid ticket's methods are scanned: without an "in-app" entry, the page shows
        // the web-only pane.
        for (String method : paidPaymentMethod) {
            if (method.equals("in-app")) {
                isWebPaymentAvailable = false;
                break;
            }
        }

        if (isWebPaymentAvailable) {
            showAvailableOnlyWebPaymentView();
            return false;
        }

        return true;
    }

    private void checkPurchasePlanLinkVisibility(StreamTicketsApiResponse.Data data) {
        // Subscribed users see neither the plan purchase link nor the free/paid question row.
        if (data.isSubscribed()) {
            hidePurchasePlanView();
        } else {
            showPurchasePlanView();
        }
    }

    private void checkForIncompletePurchase(Tickets paidTicket, Tickets freeTicket) {
        // The stored record matches a ticket by ticket id, and the paid ticket is checked first.
        if (paidTicket != null && preference.getIncompletePurchaseToken() != null &&
                preference.getIncompletePurchaseToken().getTicketId() == paidTicket.getTicket_id()) {
            prepareToRetryIncompletePurchase(paidTicket);
        } else if (freeTicket != null && preference.getIncompletePurchaseToken() != null &&
                preference.getIncompletePurchaseToken().getTicketId() == freeTicket.getTicket_id()) {
            prepareToRetryIncompletePurchase(freeTicket);
        }
    }

    private void prepareToRetryIncompletePurchase(Tickets ticket) {
        // Sets the fields so the billing and server calls that follow refer to the stored ticket.
        ticketId = ticket.getTicket_id();
        productId = ticket.getAndroid_product_id();
        if (hasIncompletePurchaseFromGoogle()) {
            // Google-origin: reconnecting reruns queryProducts, whose purchased-with-Google-record
            // branch resubmits the purchase to the server.
            connectToGoogleBilling();
        } else {
            // API-origin: Google already completed the purchase, so only the server step is
            // offered again with the stored token and order id.
            showPurchaseApiErrorDialog(preference.getIncompletePurchaseToken().getPurchaseToken(),
                    preference.getIncompletePurchaseToken().getOrderId());
        }
    }

    private void sendLogToFirebase(StreamTicketsApiResponse.Data data) {
        if (data.isLoggedIn()) {
            // Logged-in users are tagged with their hash id and subscription flag; for anonymous
            // visitors the analytics user data is cleared.
            App.getFirebaseAnalyticsProvider().setUserId(App.getHashId(), data.isSubscribed());
        } else {
            App.getFirebaseAnalyticsProvider().clearUserData();
        }
    }

    private void preparePaidTicketInfoView(boolean enablePaid) {
        if (enablePaid) {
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

    private void prepareFreeTicketInfoView(boolean enableFree) {
        if (enableFree) {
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

    private Tickets getTicketByPaymentType(List<Tickets> tickets, String type) {
        // Returns the first ticket whose payment type equals the given value, or null when none
        // does.
        for (Tickets ticket : tickets) {
            if (ticket.getPayment_type().equals(type)) {
                return ticket;
            }
        }
        return null;
    }

    /**
     * Has side effects beyond the check: the first purchased ticket sets productId, switches to
     * the purchased pane and discards any stored incomplete record.
     */
    private boolean isPurchased(List<Tickets> tickets) {
        for (Tickets ticket : tickets) {
            if (ticket.isPurchased()) {
                productId = ticket.getAndroid_product_id();
                prepareReadyToViewLiveStream();
                removeIfIncompleteTokenExists();
                return true;
            }
        }
        return false;
    }

    private void showAvailableOnlyWebPaymentView() {
        // Shown when in-app purchase is not offered; the login prompt is hidden as well.
        ticketInfoLayout.setVisibility(View.GONE);
        llTicketPurchased.setVisibility(View.GONE);
        llCannotPurchase.setVisibility(View.GONE);
        llPaidPlanOnly.setVisibility(View.GONE);
        txtLoginToPurchaseTicket.setVisibility(View.GONE);
        llOnlyWebPayment.setVisibility(View.VISIBLE);
    }

    private void queryProductAndConsume() {
        // Looks up the purchase of the current productId and consumes it when it has a non-empty
        // token; both consume outcomes are ignored.
        billingClientProvider.queryOneTimeProductPurchases(productId, purchase -> {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                if (purchase != null && !purchase.getPurchaseToken().isEmpty()) {
                    billingClientProvider.consumeProduct(purchase.getPurchaseToken(), new GoogleBillingClientProvider.OnProductConsumeListener() {
                        @Override
                        public void onProductConsumeResponseOK() {

                        }

                        @Override
                        public void onProductConsumeResponseOther() {

                        }
                    });
                }
            });
        });
    }

    @Override
    public void onBillingPurchaseResponseOther(int responseCode, String message) {
    }
}
