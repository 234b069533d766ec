/*
 * Retrofit declarations for one stream's details, play permission and tickets, each by stream id
 * under the Hi streaming session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface StreamApi {

    /**
     * Returns the same Stream model as getStreamPermission; only the path differs.
     */
    @GET("streams/{id}")
    Observable<Stream> getStream(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);

    /**
     * Whether the session may play the stream; when not, the feedback carries the 403xxx reason.
     */
    @GET("streams/{id}/permission")
    Observable<Stream> getStreamPermission(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);

    /**
     * The tickets come in their own response type rather than in Stream.
     */
    @GET("streams/{id}/tickets")
    Observable<StreamTicketsApiResponse> getStreamTickets(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int id);
}
