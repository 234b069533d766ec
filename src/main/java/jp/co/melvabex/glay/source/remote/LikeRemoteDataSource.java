/*
 * Reads, adds and resets likes on a channel through LikeApi, building the proxy from
 * FanStreamingRestAdapter on every request. Each call carries the session id and channel id
 * unchanged.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.LikeApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.like.CreateLikeApiResponse;
import jp.co.melvabex.glay.model.like.GetLikeApiResponse;
import jp.co.melvabex.glay.source.LikeDataSource;

import rx.Observable;

/**
 * getInstance shares one instance, but with no declared constructor the default public one allows
 * more.
 */
public class LikeRemoteDataSource implements LikeDataSource {

    private static LikeRemoteDataSource INSTANCE;

    public static LikeRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LikeRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<GetLikeApiResponse> getLikes(String sessionId, int channelId) {
        return provideApi().getLikes(sessionId, channelId);
    }

    @Override
    public Observable<CreateLikeApiResponse> createLike(String sessionId, int channelId, String target) {
        // The target string is forwarded as given; its allowed values are up to the API.
        return provideApi().createLike(sessionId, channelId, target);
    }

    @Override
    public Observable<CommonApiResponse> resetLike(String sessionId, int channelId) {
        // The reset is keyed only by session and channel, with no target.
        return provideApi().resetLike(sessionId, channelId);
    }

    private LikeApi provideApi() {
        // Retrofit's create runs on every call, so no proxy is cached.
        return FanStreamingRestAdapter.getRetrofit().create(LikeApi.class);
    }
}
