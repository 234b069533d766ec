package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.login.ApiResponseLogin;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    @FormUrlEncoded
    @POST("login")
    Observable<ApiResponseLogin> login(@Field("email") String email, @Field("password") String password);

    /**
     * Answers logged_in 1 while the session sent with the request is signed in, else 0.
     */
    @GET("login/status")
    Observable<ApiResponseLogin> isLogin();

    /**
     * The session is given explicitly, so the request ends it even if the app clears its own
     * session before the request leaves.
     */
    @POST("logout")
    Observable<ApiResponseLogin> logout(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);

    /**
     * Sends a password reset mail. A null birthday is left out of the request.
     */
    @FormUrlEncoded
    @POST("reminder")
    Observable<ApiResponseLogin> reminder(@Field("email") String email, @Field("birthday") String birthday);
}
