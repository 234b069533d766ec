package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamListApiResponse;

import rx.Observable;

/**
 * The live streams of the top list.
 */
public interface FCADataSource {

    Observable<LiveStreamListApiResponse> getLiveStreams(String sessionId);
}
