/*
 * Reads the ticket list and single ticket details from TicketApi on the FanStreamingRestAdapter
 * service, keyed by the session id. The API object is rebuilt for each call, the Observables are
 * returned unsubscribed, and one instance is shared.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.TicketApi;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.model.ticket.TicketListApiResponse;
import jp.co.melvabex.glay.source.TicketDataSource;

import rx.Observable;

/**
 * Remote source for the ticket list and ticket details.
 */
public class TicketRemoteDataSource implements TicketDataSource {
    private static TicketRemoteDataSource INSTANCE;

    public static TicketRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TicketRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private TicketRemoteDataSource() {
    }

    /**
     * category, limit and offset pass through in this order, unlike the swapped order in
     * NewsRemoteDataSource. limit and offset are Integer and may be null.
     */
    @Override
    public Observable<TicketListApiResponse> getTicketList(String sessionId, String category, Integer limit, Integer offset) {
        return provideTicketApi().getTickets(sessionId, category, limit, offset);
    }

    @Override
    public Observable<TicketDetailApiResponse> getTicketDetail(String sessionId, String authId, int ticketId) {
        return provideTicketApi().getTicket(sessionId, ticketId);
    }

    private TicketApi provideTicketApi() {
        return FanStreamingRestAdapter.getRetrofit().create(TicketApi.class);
    }
}
