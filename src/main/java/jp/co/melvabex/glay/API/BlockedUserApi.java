/*
 * Blocking requests for the session's user, each sent with the Fan streaming session header: the
 * list of blocked users, blocking one user, and lifting a block.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.blockeduser.BlockUserApiResponse;
import jp.co.melvabex.glay.model.blockeduser.GetBlockedUserApiResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BlockedUserApi {

    /** The users the session's user blocked; all of them when page is null. */
    @GET("blocks")
    Observable<GetBlockedUserApiResponse> getBlockedUsers(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                          @Query("page") Integer page);

    /**
     * The user to block goes in the form field "to" as a hubsynch id, and a null id leaves that
     * field out of the body.
     */
    @FormUrlEncoded
    @POST("blocks")
    Observable<BlockUserApiResponse> blockUser(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                               @Field("to") Integer hubsynchId);

    /**
     * The path names the block itself under blocks by its id, unlike blockUser, which names the
     * user in its form body.
     */
    @DELETE("blocks/{id}")
    Observable<CommonApiResponse> unblockUser(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                              @Path("id") int blockId);
}
