/*
 * Chains two requests through LiveStreamingDataSource. getLiveStreamDetail loads the stream and
 * shows it, and only for a stream that is not STOPPED goes on to load its tickets; showTickets
 * then routes the ticket answer to one view state. The loading indicator is switched on once at
 * the start and off at whichever step ends the chain, so it stays on between the two requests.
 * Purchases and load errors are both handled by one TicketPurchaseRegistration that shares the
 * view.
 */
package jp.co.melvabex.glay.livestreaming.detail;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.source.LiveStreamingDataSource;
import jp.co.melvabex.glay.source.ProductPurchaseDataSource;
import jp.co.melvabex.glay.streamticket.TicketPurchaseRegistration;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a live stream and then its tickets, and registers ticket purchases. An ended stream is
 * shown as finished without its tickets. Requests run on the io scheduler and the view is called on
 * the main thread.
 */
public class LiveStreamDetailPresenter implements LiveStreamDetailContract.Presenter {

    private final LiveStreamingDataSource liveStreamingDataSource;
    private final TicketPurchaseRegistration ticketPurchaseRegistration;
    private final LiveStreamDetailContract.View view;

    public LiveStreamDetailPresenter(LiveStreamingDataSource liveStreamingDataSource,
                                     ProductPurchaseDataSource productPurchaseDataSource,
                                     LiveStreamDetailContract.View view) {
        this.liveStreamingDataSource = $Gson$Preconditions.checkNotNull(liveStreamingDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Built after the view has been checked, so the registration always receives a non-null
        // view. It reports through the TicketPurchaseView side of that same view.
        this.ticketPurchaseRegistration = new TicketPurchaseRegistration(productPurchaseDataSource, view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getLiveStreamDetail(String sessionId, int liveStreamId) {
        view.setLoadingIndicator(true);
        liveStreamingDataSource.getLiveStreamsById(sessionId, liveStreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingByIdApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        ticketPurchaseRegistration.showLoadError(e);
                    }

                    @Override
                    public void onNext(LiveStreamingByIdApiResponse response) {
                        view.showLiveStreamDetail(response.getLiveStreamData());
                        // The detail is shown before the status check, so a finished stream still
                        // displays its data. For example, a STOPPED stream ends here with
                        // liveStreamFinished and no ticket request, while any other status, such
                        // as STARTED, goes on to the tickets.
                        if (Status.STOPPED.getValue().equals(response.getLiveStreamData().getStatus())) {
                            view.setLoadingIndicator(false);
                            view.liveStreamFinished();
                        } else {
                            // The indicator is left on here and turned off by the ticket request's
                            // own callbacks.
                            getLiveStreamTickets(sessionId, liveStreamId);
                        }
                    }
                });
    }

    private void getLiveStreamTickets(String sessionId, int liveStreamId) {
        liveStreamingDataSource.getLiveStreamTickets(sessionId, liveStreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingTicketsApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Load failures of either request go through the same showLoadError, so
                        // the view shows them alike.
                        ticketPurchaseRegistration.showLoadError(e);
                    }

                    @Override
                    public void onNext(LiveStreamingTicketsApiResponse response) {
                        view.setLoadingIndicator(false);
                        showTickets(response.getData());
                    }
                });
    }

    /**
     * The checks run in this order and the first that holds wins, so if the answer sets more than
     * one flag, the earlier state is shown. A logged-in answer that fits none of the four member
     * cases falls through to showError.
     */
    private void showTickets(LiveStreamingTicketsApiResponse.Data data) {
        if (data.isNotLoginUser()) {
            view.showNotLoggedIn(data);
        } else if (data.isSubscribedHubsynchUser()) {
            view.showLoggedInPaidUser(data);
        } else if (data.isNotSubscribedHubsynchUser()) {
            view.showLoggedInNonPaidUser(data);
        } else if (data.isSubscribedAnonymousUser()) {
            view.showLoggedInAnonymousPaidUser(data);
        } else if (data.isNotSubscribedAnonymousUser()) {
            view.showLoggedInAnonymousNonPaidUser(data);
        } else {
            // Logged in without an e-mail and not anonymous: no screen state fits.
            view.showError("");
        }
    }

    @Override
    public void createProductPurchase(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                                      String paymentId, String originalPaymentId, String orderId) {
        // Passes the arguments unchanged to TicketPurchaseRegistration.register.
        ticketPurchaseRegistration.register(sessionId, receipt, receiptType, ticketId, productId, paymentId,
                originalPaymentId, orderId);
    }
}
