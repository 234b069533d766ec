/*
 * Keeps one shared instance, created on the first getInstance call, that returns the remote
 * source's Observable for comment creation and deletion unchanged.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.comment.CreateCommentApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class CommentRepository implements CommentDataSource {

    /**
     * Never reset once set, so the first source stays in use for the life of the process.
     */
    private static CommentRepository INSTANCE = null;

    private final CommentDataSource remoteDataSource;

    private CommentRepository(CommentDataSource remoteDataSource) {
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument and return the first instance; a null argument on the
     * first call throws from checkNotNull.
     */
    public static CommentRepository getInstance(CommentDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CommentRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<CreateCommentApiResponse> createComment(String sessionId, int channelId, String profileIconUrl, String message) {
        return remoteDataSource.createComment(sessionId, channelId, profileIconUrl, message);
    }

    @Override
    public Observable<CommonApiResponse> deleteComment(String sessionId, int commentId) {
        return remoteDataSource.deleteComment(sessionId, commentId);
    }
}
