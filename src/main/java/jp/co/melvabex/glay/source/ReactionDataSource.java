package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.Reaction.CreateReactionApiResponse;

import rx.Observable;

/**
 * Reactions sent to a live stream.
 */
public interface ReactionDataSource {

    Observable<CreateReactionApiResponse> createReaction(String sessionId, int liveStreamId, int count);
}
