/*
 * Retrofit declarations for registering an account and for reading, renaming and deleting the
 * signed-in user's profile; data that is written goes form-encoded.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface UserApi {

    /**
     * The only call here without a session header; email and password go as form fields.
     */
    @FormUrlEncoded
    @POST("users")
    Observable<UserRegisterApiResponse> registerUser(@Field("email") String email, @Field("password") String password);

    /** The profile of the session's user. */
    @GET("user")
    Observable<GetUserApiResponse> getUser(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);

    /**
     * The new nickname replaces the old one through a PUT with a form body.
     */
    @FormUrlEncoded
    @PUT("user/nickname")
    Observable<CommonApiResponse> updateNickname(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                 @Field("nickname") String nickname);

    /** Deletes the session's user; the session ends with it. */
    @DELETE("user")
    Observable<CommonApiResponse> deleteUser(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);
}
