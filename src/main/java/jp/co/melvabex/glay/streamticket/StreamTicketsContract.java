package jp.co.melvabex.glay.streamticket;

import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the stream ticket screen to StreamTicketsPresenter. The ticket answer is handed to the one
 * show* method that matches the viewer (logged out, member with or without e-mail, paid or free).
 */
public class StreamTicketsContract {

    public interface View extends BaseView<Presenter>, TicketPurchaseView {

        void showStreamDetail(Data streamData);

        void showNotLoggedIn(StreamTicketsApiResponse.Data data);

        void showLoggedInPaidUser(StreamTicketsApiResponse.Data data);

        void showLoggedInNonPaidUser(StreamTicketsApiResponse.Data data);

        void showLoggedInAnonymousPaidUser(StreamTicketsApiResponse.Data data);

        void showLoggedInAnonymousNonPaidUser(StreamTicketsApiResponse.Data data);
    }

    public interface Presenter extends BasePresenter {

        void getStreamDetail(String sessionId, int streamId);

        void createProductPurchase(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                                   String paymentId, String originalPaymentId, String orderId);
    }
}
