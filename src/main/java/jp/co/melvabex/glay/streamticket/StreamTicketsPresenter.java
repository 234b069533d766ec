/*
 * Runs the stream ticket screen. getStreamDetail turns on the loading indicator, loads the stream
 * and shows its details, then loads the stream's tickets and sends them to one view method chosen
 * by the kind of viewer. Purchase registration and load-error display go through a
 * TicketPurchaseRegistration built from the purchase data source and the same view. The
 * constructor ends by registering the presenter with the view.
 */
package jp.co.melvabex.glay.streamticket;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;
import jp.co.melvabex.glay.source.ProductPurchaseDataSource;
import jp.co.melvabex.glay.source.StreamDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a stream and then its tickets, and registers ticket purchases. Requests run on the io
 * scheduler and the view is called on the main thread.
 */
public class StreamTicketsPresenter implements StreamTicketsContract.Presenter {

    /**
     * Supplies both chained requests, the stream first and then its tickets.
     */
    private final StreamDataSource streamDataSource;
    /**
     * Created in the constructor rather than injected, and shared by the purchase flow and both
     * error paths.
     */
    private final TicketPurchaseRegistration ticketPurchaseRegistration;
    private final StreamTicketsContract.View view;

    public StreamTicketsPresenter(StreamDataSource streamDataSource,
                                  ProductPurchaseDataSource productPurchaseDataSource,
                                  StreamTicketsContract.View view) {
        // A null data source or view fails here, before any request can be made.
        this.streamDataSource = $Gson$Preconditions.checkNotNull(streamDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.ticketPurchaseRegistration = new TicketPurchaseRegistration(productPurchaseDataSource, view);
        // Runs last so the view receives a presenter whose fields are already set.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * The stream details are shown first; the tickets are asked for only once they arrived.
     */
    @Override
    public void getStreamDetail(String sessionId, int streamId) {
        // Cleared in either onError or once the tickets arrive; a stream response alone leaves it
        // on.
        view.setLoadingIndicator(true);
        streamDataSource.getStreamById(sessionId, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Stream>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        ticketPurchaseRegistration.showLoadError(e);
                    }

                    @Override
                    public void onNext(Stream stream) {
                        view.showStreamDetail(stream.data);
                        // Tickets are requested from onNext on the main thread, so the stream
                        // details are always shown before any ticket state. If the stream
                        // Observable emits more than once, each emission starts another ticket
                        // request.
                        getStreamTickets(sessionId, streamId);
                    }
                });
    }

    /**
     * Second step of the chain; it clears the loading indicator before either showing the tickets
     * or reporting the error.
     */
    private void getStreamTickets(String sessionId, int streamId) {
        streamDataSource.getStreamTickets(sessionId, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StreamTicketsApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        ticketPurchaseRegistration.showLoadError(e);
                    }

                    @Override
                    public void onNext(StreamTicketsApiResponse response) {
                        view.setLoadingIndicator(false);
                        showTickets(response.getData());
                    }
                });
    }

    /**
     * The checks run in this order and the first true one wins, so a response with several flags
     * set takes the earlier branch. For example, if both isNotLoginUser and
     * isSubscribedHubsynchUser are true, the logged-out state is shown.
     */
    private void showTickets(StreamTicketsApiResponse.Data data) {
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

    /**
     * Hands the whole purchase registration to TicketPurchaseRegistration, which was built with
     * the same view.
     */
    @Override
    public void createProductPurchase(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                                      String paymentId, String originalPaymentId, String orderId) {
        ticketPurchaseRegistration.register(sessionId, receipt, receiptType, ticketId, productId, paymentId,
                originalPaymentId, orderId);
    }
}
