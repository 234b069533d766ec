package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface UserMigrationApi {

    /**
     * Asks to move the signed-in user (hashId) to the account of toEmail; the server mails a
     * six-digit code to that address.
     */
    @FormUrlEncoded
    @POST("user_migrations")
    Observable<UserMigrateRequestApiResponse> request(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("to_email") String toEmail,
            @Field("hash_id") String hashId);

    /**
     * Carries out the move with the mailed code. The password sets up the account when toEmail is
     * not yet registered; it may be null for an existing account.
     */
    @FormUrlEncoded
    @POST("user_migrations/process")
    Observable<UserMigrateProcessApiResponse> process(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("hash_id") String hashId,
            @Field("to_email") String toEmail,
            @Field("to_password") String toPassword,
            @Field("auth_code") String authCode);
}
