/*
 * Sends a reaction count for a live stream to ReactionApi on the FanStreamingRestAdapter service,
 * keyed by the session id.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.ReactionApi;
import jp.co.melvabex.glay.model.Reaction.CreateReactionApiResponse;
import jp.co.melvabex.glay.source.ReactionDataSource;

import rx.Observable;

public class ReactionRemoteDataSource implements ReactionDataSource {

    private static ReactionRemoteDataSource INSTANCE;

    public static ReactionRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReactionRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * count is forwarded unchanged with no range check, so 0 or negative values reach the API as
     * given; the API object is rebuilt on every call.
     */
    @Override
    public Observable<CreateReactionApiResponse> createReaction(String sessionId, int liveStreamId, int count) {
        return provideApi().createReaction(sessionId, liveStreamId, count);
    }

    private ReactionApi provideApi() {
        return FanStreamingRestAdapter.getRetrofit().create(ReactionApi.class);
    }
}
