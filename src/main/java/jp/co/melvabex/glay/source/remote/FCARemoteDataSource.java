/*
 * Lists live streams for a session through LiveStreamingApi, with the proxy built from
 * FanStreamingRestAdapter on every request.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LiveStreamingApi;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamListApiResponse;
import jp.co.melvabex.glay.source.FCADataSource;

import rx.Observable;

/**
 * getInstance shares one instance, though the default public constructor also allows direct
 * construction.
 */
public class FCARemoteDataSource implements FCADataSource {

    private static FCARemoteDataSource INSTANCE;

    public static FCARemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FCARemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveStreamListApiResponse> getLiveStreams(String sessionId) {
        // Passes the session id straight through.
        return provideApi().getLiveStreams(sessionId);
    }

    private LiveStreamingApi provideApi() {
        // A new proxy is made per call.
        return FanStreamingRestAdapter.getRetrofit().create(LiveStreamingApi.class);
    }
}
