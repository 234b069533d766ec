/*
 * Posts a reaction count for one live stream as a form field, under the Fan streaming session
 * header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.Reaction.CreateReactionApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * count is a primitive int and is always sent, zero included; the stream id goes in the path.
 */
public interface ReactionApi {

    /** Adds count reactions to the live stream. */
    @FormUrlEncoded
    @POST("live_streamings/{id}/reactions")
    Observable<CreateReactionApiResponse> createReaction(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                         @Path("id") int liveStreamId,
                                                         @Field("count") int count);
}
