package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface TokenApi {

    /** Registers the device's push token, for the session's user when one is signed in. */
    @FormUrlEncoded
    @POST("tokens")
    Observable<CommonApiResponse> addToken(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("token") String token,
            @Field("platform") String platform);
}
