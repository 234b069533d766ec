/*
 * Pairs a view and a presenter interface for the ticket purchase details screen. The presenter
 * fetches the purchase details and submits full or lite stamp-recognition data. The view receives
 * the details, a chosen ticket or a recognized stamp, or shows one of three kinds of error.
 */
package jp.co.melvabex.glay.view.Ticket.purchase;

import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class TicketPurchaseDetailsContract {

    interface View extends BaseView<Presenter> {
        void showTicketPurchaseDetails(TicketDetailApiResponse.Data response);

        /**
         * Shows the ticket opened at the purchase with the given index.
         */
        void showTicketData(TicketDetailApiResponse.Data response, int index);

        void showPurchaseIdNotFoundError();

        void stampRecognizeSuccess(TicketDetailApiResponse.StampData data);

        void showStampRecognizeError(String errorMessage);

        void showUnauthorizedUserError(String message);
    }

    interface Presenter extends BasePresenter {
        void getTicketPurchaseDetails(String accessKey, String ticketCategoryId, int queueNumberId, int purchaseId);

        /**
         * The full and lite stamp calls take the same API key and public id and differ only in the
         * recognition data type, matching the two data kinds the activity builds by ticket
         * category.
         */
        void stampRecognize(String apiKey, String publicId, StampRecognizeData input);

        void stampLiteRecognize(String apiKey, String publicId, StampLiteRecognizeData input);
    }
}
