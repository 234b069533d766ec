package jp.co.melvabex.glay.view.Ticket;

import java.util.List;

import jp.co.melvabex.glay.model.ticket.Data;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs one ticket list tab with its presenter.
 */
public class TicketListContract {

    interface View extends BaseView<Presenter>, TicketLoadView {
        /**
         * Receives one page of events, to add after the ones shown.
         */
        void showTicketList(List<Data> data);
    }

    interface Presenter extends BasePresenter {
        void getTicketList(String sessionId, String category, Integer limit, Integer offset);
    }
}
