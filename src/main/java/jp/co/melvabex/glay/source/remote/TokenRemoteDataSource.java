/*
 * Registers a device token and its platform for the session through TokenApi on the
 * FanStreamingRestAdapter service. One instance is created lazily, and the API object is built
 * inline on each call, with the Observable returned unsubscribed.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.TokenApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.source.TokenDataSource;

import rx.Observable;

public class TokenRemoteDataSource implements TokenDataSource {

    private static TokenRemoteDataSource INSTANCE;

    public static TokenRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TokenRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<CommonApiResponse> addToken(String sessionId, String token, String platform) {
        return FanStreamingRestAdapter.getRetrofit().create(TokenApi.class).addToken(sessionId, token, platform);
    }
}
