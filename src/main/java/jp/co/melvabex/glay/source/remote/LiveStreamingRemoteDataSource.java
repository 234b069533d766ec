/*
 * Forwards live-stream calls to LiveStreamingApi on the FanStreamingRestAdapter service, each
 * keyed by a session id and a live stream id: stream details, the permission check, the secure
 * URL, the ticket list and ticket use. Every method builds a new API object through provideApi and
 * returns its Observable unsubscribed. getInstance creates the shared instance on first use; no
 * constructor is declared, so Java's default public one also exists.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LiveStreamingApi;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingPermissionApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingSecureUrlApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.source.LiveStreamingDataSource;

import rx.Observable;

public class LiveStreamingRemoteDataSource implements LiveStreamingDataSource {

    private static LiveStreamingRemoteDataSource INSTANCE;

    public static LiveStreamingRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LiveStreamingRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveStreamingByIdApiResponse> getLiveStreamsById(String sessionId, int liveStreamId) {
        return provideApi().getLiveStreamById(sessionId, liveStreamId);
    }

    /**
     * checkLiveStreamPermission maps to the API's getPermission, with both ids passed in the same
     * order.
     */
    @Override
    public Observable<LiveStreamingPermissionApiResponse> checkLiveStreamPermission(String sessionId, int liveStreamId) {
        return provideApi().getPermission(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingSecureUrlApiResponse> getSecureUrl(String sessionId, int liveStreamId) {
        return provideApi().getSecureUrl(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingTicketsApiResponse> getLiveStreamTickets(String sessionId, int liveStreamId) {
        return provideApi().getTickets(sessionId, liveStreamId);
    }

    /**
     * useLiveStreamTicket maps to the API's useTicket with the same two ids as the other calls
     * here.
     */
    @Override
    public Observable<LiveStreamingUseTicketApiResponse> useLiveStreamTicket(String sessionId, int liveStreamId) {
        return provideApi().useTicket(sessionId, liveStreamId);
    }

    private LiveStreamingApi provideApi() {
        return FanStreamingRestAdapter.getRetrofit().create(LiveStreamingApi.class);
    }
}
