package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.model.ticket.TicketListApiResponse;

import rx.Observable;

/**
 * Supplies the signed-in user's tickets: the list by category and one ticket's details.
 */
public interface TicketDataSource {

    Observable<TicketListApiResponse> getTicketList(String sessionId, String category, Integer limit, Integer offset);

    /**
     * The second value is the app's auth id; the session alone identifies the user to the server.
     */
    Observable<TicketDetailApiResponse> getTicketDetail(String sessionId, String authId, int ticketId);
}
