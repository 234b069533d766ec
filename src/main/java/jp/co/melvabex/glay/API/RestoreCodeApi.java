package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface RestoreCodeApi {

    /** Issues a new restore code for the signed-in user. */
    @POST("restore_codes")
    Observable<GetRestoreCodeApiResponse> issue(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);

    /** Signs in as the user the code was issued for. */
    @FormUrlEncoded
    @POST("restore_codes/restore")
    Observable<RestoreByCodeApiResponse> restore(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("restore_code") String restoreCode);
}
