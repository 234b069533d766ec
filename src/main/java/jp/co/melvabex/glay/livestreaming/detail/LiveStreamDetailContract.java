package jp.co.melvabex.glay.livestreaming.detail;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.streamticket.TicketPurchaseView;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the live stream detail to LiveStreamDetailPresenter. The ticket answer is handed to the one
 * show* method that matches the viewer (logged out, member with or without e-mail, paid or free).
 */
public class LiveStreamDetailContract {

    public interface View extends BaseView<Presenter>, TicketPurchaseView {

        void showLiveStreamDetail(LiveStreamingData liveStream);

        void liveStreamFinished();

        void showNotLoggedIn(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInAnonymousPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInAnonymousNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);
    }

    public interface Presenter extends BasePresenter {

        void getLiveStreamDetail(String sessionId, int liveStreamId);

        void createProductPurchase(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                                   String paymentId, String originalPaymentId, String orderId);
    }
}
