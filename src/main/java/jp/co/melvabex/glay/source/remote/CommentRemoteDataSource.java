/*
 * Creates and deletes channel comments through CommentApi, building the Retrofit proxy from
 * FanStreamingRestAdapter on every request and passing the session id with each call.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.CommentApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.comment.CreateCommentApiResponse;
import jp.co.melvabex.glay.source.CommentDataSource;

import rx.Observable;

/**
 * getInstance hands out one shared instance, but with no declared constructor the default public
 * one still allows other instances.
 */
public class CommentRemoteDataSource implements CommentDataSource {

    private static CommentRemoteDataSource INSTANCE;

    public static CommentRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommentRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<CreateCommentApiResponse> createComment(String sessionId, int channelId, String profileIconUrl, String message) {
        // The profile icon URL and message text go out as given; nothing is checked or trimmed
        // here.
        return provideApi().createComment(sessionId, channelId, profileIconUrl, message);
    }

    @Override
    public Observable<CommonApiResponse> deleteComment(String sessionId, int commentId) {
        // Deletion is by comment id alone, apart from the session.
        return provideApi().deleteComment(sessionId, commentId);
    }

    private CommentApi provideApi() {
        // Retrofit's create is called per request, so no proxy is kept.
        return FanStreamingRestAdapter.getRetrofit().create(CommentApi.class);
    }
}
