package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;

import rx.Observable;

/**
 * Sends a recognized stamp to mark tickets as used. The second value is the app's auth id; the
 * session alone identifies the user to the server.
 */
public interface StampDataSource {

    Observable<StampRecognizeApiResponse> stampRecognize(String sessionId, String authId, StampRecognizeData data);

    Observable<StampLiteRecognizeApiResponse> stampLiteRecognize(String sessionId, String authId, StampLiteRecognizeData data);
}
