/*
 * Gives access to one live stream's details, permission, playback URL and tickets through a single
 * static instance. Each of the five methods returns the Observable of the same-named call on the
 * LiveStreamingDataSource passed to the first getInstance call, with the session id and stream id
 * unchanged. Nothing is checked or transformed on the way, so errors and empty results from the
 * delegate reach the subscriber as they are.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingPermissionApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingSecureUrlApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class LiveStreamingRepository implements LiveStreamingDataSource {

    private static LiveStreamingRepository INSTANCE = null;

    private final LiveStreamingDataSource remoteDataSource;

    private LiveStreamingRepository(LiveStreamingDataSource remoteDataSource) {
        // A null source throws NullPointerException here, which is why the forwarding methods need
        // no null check.
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument and keep the first instance's source.
     */
    public static LiveStreamingRepository getInstance(LiveStreamingDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new LiveStreamingRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveStreamingByIdApiResponse> getLiveStreamsById(String sessionId, int liveStreamId) {
        return remoteDataSource.getLiveStreamsById(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingPermissionApiResponse> checkLiveStreamPermission(String sessionId, int liveStreamId) {
        return remoteDataSource.checkLiveStreamPermission(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingSecureUrlApiResponse> getSecureUrl(String sessionId, int liveStreamId) {
        return remoteDataSource.getSecureUrl(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingTicketsApiResponse> getLiveStreamTickets(String sessionId, int liveStreamId) {
        return remoteDataSource.getLiveStreamTickets(sessionId, liveStreamId);
    }

    @Override
    public Observable<LiveStreamingUseTicketApiResponse> useLiveStreamTicket(String sessionId, int liveStreamId) {
        // Passed through like the reads, so no state in this class records whether a ticket was
        // used.
        return remoteDataSource.useLiveStreamTicket(sessionId, liveStreamId);
    }
}
