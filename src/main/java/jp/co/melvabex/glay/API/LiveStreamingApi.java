package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingPermissionApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingSecureUrlApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamListApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface LiveStreamingApi {

    /** The live streams on air and scheduled. */
    @GET("live_streamings")
    Observable<LiveStreamListApiResponse> getLiveStreams(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);

    @GET("live_streamings/{id}")
    Observable<LiveStreamingByIdApiResponse> getLiveStreamById(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                               @Path("id") int liveStreamId);

    /** Whether the session's user may watch the stream, by its acl type and the user's plan and tickets. */
    @GET("live_streamings/{id}/permission")
    Observable<LiveStreamingPermissionApiResponse> getPermission(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                                 @Path("id") int liveStreamId);

    @GET("live_streamings/{id}/secure_url")
    Observable<LiveStreamingSecureUrlApiResponse> getSecureUrl(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                               @Path("id") int liveStreamId);

    /** The stream's tickets (the user's own marked is_purchased) and who the user is. */
    @GET("live_streamings/{id}/tickets")
    Observable<LiveStreamingTicketsApiResponse> getTickets(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                           @Path("id") int liveStreamId);

    /** Uses the session's user's ticket of the stream once. */
    @POST("live_streamings/{id}/tickets/use")
    Observable<LiveStreamingUseTicketApiResponse> useTicket(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                            @Path("id") int liveStreamId);
}
