/*
 * Declares creating a comment on a channel and deleting one by its id, both taking a session id
 * and answered as an Observable.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.comment.CreateCommentApiResponse;

import rx.Observable;

/**
 * A live stream channel's comments.
 */
public interface CommentDataSource {

    Observable<CreateCommentApiResponse> createComment(String sessionId, int channelId, String profileIconUrl, String message);

    Observable<CommonApiResponse> deleteComment(String sessionId, int commentId);
}
