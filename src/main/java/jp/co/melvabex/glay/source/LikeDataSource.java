/*
 * Declares the three like operations, each keyed by a session id and a channel id.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.like.CreateLikeApiResponse;
import jp.co.melvabex.glay.model.like.GetLikeApiResponse;

import rx.Observable;

/**
 * The session's user's like of a live stream channel.
 */
public interface LikeDataSource {

    Observable<GetLikeApiResponse> getLikes(String sessionId, int channelId);

    /**
     * The only operation that takes a third argument, target, beside the session and channel.
     */
    Observable<CreateLikeApiResponse> createLike(String sessionId, int channelId, String target);

    Observable<CommonApiResponse> resetLike(String sessionId, int channelId);
}
