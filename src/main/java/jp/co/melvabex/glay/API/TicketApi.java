package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.model.ticket.TicketListApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TicketApi {

    /**
     * The session's events of a category ("live" or "cafe") with their tickets, a page at a time.
     */
    @GET("tickets")
    Observable<TicketListApiResponse> getTickets(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Query("category") String category,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /**
     * A ticket's event, venue and timetable, with the session's purchases of it.
     */
    @GET("tickets/{id}")
    Observable<TicketDetailApiResponse> getTicket(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);
}
