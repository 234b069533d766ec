package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface StampApi {

    /**
     * Stamps a ticket: the touches of the stamp mark the session's purchases of it as used.
     */
    @POST("stamps/recognize")
    Observable<StampRecognizeApiResponse> recognize(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Body StampRecognizeData data);

    /**
     * Stamps the purchases that the data names.
     */
    @POST("stamps/lite/recognize")
    Observable<StampLiteRecognizeApiResponse> liteRecognize(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Body StampLiteRecognizeData data);
}
