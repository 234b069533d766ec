/*
 * Declares five calls on a single live stream, each taking the session id and the stream id and
 * returning its own response type as an Observable.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingByIdApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingPermissionApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingSecureUrlApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;

import rx.Observable;

/**
 * One live stream: its details, whether the user may watch it, its playback URL and its tickets.
 */
public interface LiveStreamingDataSource {

    Observable<LiveStreamingByIdApiResponse> getLiveStreamsById(String sessionId, int liveStreamId);

    Observable<LiveStreamingPermissionApiResponse> checkLiveStreamPermission(String sessionId, int liveStreamId);

    Observable<LiveStreamingSecureUrlApiResponse> getSecureUrl(String sessionId, int liveStreamId);

    Observable<LiveStreamingTicketsApiResponse> getLiveStreamTickets(String sessionId, int liveStreamId);

    /**
     * The only call named as an action rather than a read: it uses a ticket for the stream instead
     * of fetching data.
     */
    Observable<LiveStreamingUseTicketApiResponse> useLiveStreamTicket(String sessionId, int liveStreamId);
}
