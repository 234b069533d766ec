/*
 * Exposes the live list and single-live lookups from the FanStreamingRestAdapter service through
 * one lazily created instance. Both getters build a fresh LiveApi through provideLiveApi and
 * return its Observable without subscribing, which leaves scheduling to the caller.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LiveApi;
import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;
import jp.co.melvabex.glay.source.LiveDataSource;

import rx.Observable;

/**
 * Remote source for lives.
 */
public class LiveRemoteDataSource implements LiveDataSource {
    private static LiveRemoteDataSource INSTANCE;

    public static LiveRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LiveRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private LiveRemoteDataSource() {
    }

    @Override
    public Observable<LiveApiResponse> getLives() {
        return provideLiveApi().getLives();
    }

    /**
     * liveId is passed through unchanged with no range check, so 0 or negative ids reach the API
     * as given.
     */
    @Override
    public Observable<LiveByIdApiResponse> getLivesById(int liveId) {
        return provideLiveApi().getLiveById(liveId);
    }

    private LiveApi provideLiveApi() {
        return FanStreamingRestAdapter.getRetrofit().create(LiveApi.class);
    }
}
