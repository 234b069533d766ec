/*
 * Declares the ticket details screen's view and presenter; the view's load failures come through
 * TicketLoadView, as for the list.
 */
package jp.co.melvabex.glay.view.Ticket.details;

import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.Ticket.TicketLoadView;

/**
 * Pairs the ticket details view with its presenter.
 */
public class TicketDetailsContract {

    interface View extends BaseView<Presenter>, TicketLoadView {
        void showTicketDetails(TicketDetailApiResponse.Data ticketData);
    }

    interface Presenter extends BasePresenter {
        /**
         * ticketId is a primitive int, so, unlike the list's paging arguments, it cannot be null.
         */
        void getTicketDetails(String sessionId, String authId, int ticketId);
    }
}
