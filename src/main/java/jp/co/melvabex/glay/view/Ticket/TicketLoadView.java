package jp.co.melvabex.glay.view.Ticket;

import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * What the ticket list and a ticket's details show of a failed load; see
 * TicketListPresenter.showLoadError.
 */
public interface TicketLoadView extends MigrationErrorView {

    void showError(String message);

    void showUnauthorizedUserError(String message);
}
