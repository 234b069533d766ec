/*
 * Records plays by posting a Data body with the session id to PlayApi on the
 * HiStreamingRestAdapter service, not the FanStreamingRestAdapter that most other remote sources
 * here use.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.API.PlayApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.play.Data;
import jp.co.melvabex.glay.source.PlayDataSource;

import rx.Observable;

/**
 * Remote source that records plays.
 */
public class PlayRemoteDataSource implements PlayDataSource {
    private static PlayRemoteDataSource INSTANCE;

    public static PlayRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlayRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private PlayRemoteDataSource() {
    }

    /**
     * The API object is built inline on each call and the Observable is returned unsubscribed, so
     * the caller chooses the schedulers and subscribes.
     */
    @Override
    public Observable<CommonApiResponse> createPlays(String sessionId, Data plays) {
        return HiStreamingRestAdapter.getRetrofit().create(PlayApi.class).createPlays(sessionId, plays);
    }
}
