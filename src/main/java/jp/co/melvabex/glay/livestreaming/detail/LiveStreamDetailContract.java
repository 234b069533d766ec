package jp.co.melvabex.glay.livestreaming.detail;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Ties the live stream detail to LiveStreamDetailPresenter. The ticket answer is handed to the one
 * show* method that matches the viewer (logged out, member with or without e-mail, paid or free).
 */
public class LiveStreamDetailContract {

    public interface View extends BaseView<Presenter>, MigrationErrorView {

        void showLiveStreamDetail(LiveStreamingData liveStream);

        void liveStreamFinished();

        void showSessionError();

        void showNotLoggedIn(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInAnonymousPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showLoggedInAnonymousNonPaidUser(LiveStreamingTicketsApiResponse.Data dataResponse);

        void showProductPurchaseSessionError(String purchaseToken, String orderId);

        void showProductPurchaseInfoIncorrect(int errorCode, String purchaseToken, String orderId);

        void showProductPurchaseError(int errorCode, String purchaseToken, String orderId);

        void showItemAlreadyOwned(String orderId);

        void createProductPurchaseSucceeded(ProductPurchaseApiResponse.Created createdData);
    }

    public interface Presenter extends BasePresenter {

        void getLiveStreamDetail(String sessionId, int liveStreamId);

        void createProductPurchase(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                                   String paymentId, String originalPaymentId, String orderId);
    }
}
