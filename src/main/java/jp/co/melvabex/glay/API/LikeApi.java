/*
 * Like requests on one channel for the session's user: reading, adding and taking back a like,
 * each keyed by the channel id in the path and sent with the Fan streaming session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.like.CreateLikeApiResponse;
import jp.co.melvabex.glay.model.like.GetLikeApiResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface LikeApi {

    /** The session's user's likes of the channel. */
    @GET("channels/{channel_id}/likes")
    Observable<GetLikeApiResponse> getLikes(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                            @Path("channel_id") int channelId);

    /**
     * Adds a like to the channel; target is sent as a form field and, when null, left out of the
     * body. getLikes and resetLike use this same path with GET and DELETE.
     */
    @FormUrlEncoded
    @POST("channels/{channel_id}/likes")
    Observable<CreateLikeApiResponse> createLike(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                 @Path("channel_id") int channelId,
                                                 @Field("target") String target);

    /** Takes back the session's user's like of the channel. */
    @DELETE("channels/{channel_id}/likes")
    Observable<CommonApiResponse> resetLike(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                            @Path("channel_id") int channelId);
}
