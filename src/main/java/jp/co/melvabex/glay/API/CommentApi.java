/*
 * Posts and deletes channel comments, with the Fan streaming session passed in the header on every
 * call.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.comment.CreateCommentApiResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CommentApi {

    /**
     * The comment goes to the channel in the path, with the author's icon url and the text as form
     * fields; a null icon url or message is left out of the body.
     */
    @FormUrlEncoded
    @POST("channels/{channel_id}/comments")
    Observable<CreateCommentApiResponse> createComment(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                       @Path("channel_id") int channelId,
                                                       @Field("profile_icon_url") String profileIconUrl,
                                                       @Field("message") String message);

    /** Withdraws one of the session's user's comments. */
    @DELETE("comments/{id}")
    Observable<CommonApiResponse> deleteComment(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                @Path("id") int commentId);
}
