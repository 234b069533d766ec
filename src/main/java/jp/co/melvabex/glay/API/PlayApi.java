package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.play.Data;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PlayApi {

    /**
     * Sends the plays as a JSON body: {"plays":[{"date", "stream_id", "count"}, ...]}.
     */
    @POST("plays")
    Observable<CommonApiResponse> createPlays(
            @Header(HiStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Body Data plays);
}
