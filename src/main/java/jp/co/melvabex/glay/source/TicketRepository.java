/*
 * Forwards the ticket list and ticket detail reads to the TicketDataSource held since the first
 * getInstance call. Arguments and the returned Observable pass through untouched.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.model.ticket.TicketListApiResponse;

import rx.Observable;

/**
 * Pass-through to one TicketDataSource.
 */
public class TicketRepository implements TicketDataSource {

    /**
     * Created lazily by the first getInstance call; later calls return it whatever source they
     * pass.
     */
    private static TicketRepository INSTANCE = null;

    private final TicketDataSource ticketDataSource;

    private TicketRepository(TicketDataSource ticketDataSource) {
        // checkNotNull throws on a null source and otherwise returns it.
        this.ticketDataSource = $Gson$Preconditions.checkNotNull(ticketDataSource);
    }

    public static TicketRepository getInstance(TicketDataSource ticketDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new TicketRepository(ticketDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<TicketListApiResponse> getTicketList(String sessionId, String category, Integer limit, Integer offset) {
        // limit and offset are boxed Integers, so a null for either reaches the source as is; this
        // class applies no paging defaults.
        return ticketDataSource.getTicketList(sessionId, category, limit, offset);
    }

    @Override
    public Observable<TicketDetailApiResponse> getTicketDetail(String sessionId, String authId, int ticketId) {
        return ticketDataSource.getTicketDetail(sessionId, authId, ticketId);
    }
}
