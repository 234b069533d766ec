/*
 * Sends stamp recognition requests, full and lite, to StampApi on the FanStreamingRestAdapter
 * service. Each method takes the session id and a typed request body and returns the matching
 * response Observable unsubscribed. provideStampApi rebuilds the API object on every call, and
 * getInstance creates one instance lazily.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.StampApi;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;
import jp.co.melvabex.glay.source.StampDataSource;

import rx.Observable;

/**
 * Remote source for stamping tickets.
 */
public class StampRemoteDataSource implements StampDataSource {
    private static StampRemoteDataSource INSTANCE;

    public static StampRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StampRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private StampRemoteDataSource() {
    }

    @Override
    public Observable<StampRecognizeApiResponse> stampRecognize(String sessionId, String authId, StampRecognizeData data) {
        return provideStampApi().recognize(sessionId, data);
    }

    /**
     * The lite variant has its own body and response types, StampLiteRecognizeData and
     * StampLiteRecognizeApiResponse, so the two requests are not interchangeable.
     */
    @Override
    public Observable<StampLiteRecognizeApiResponse> stampLiteRecognize(String sessionId, String authId, StampLiteRecognizeData data) {
        return provideStampApi().liteRecognize(sessionId, data);
    }

    private StampApi provideStampApi() {
        return FanStreamingRestAdapter.getRetrofit().create(StampApi.class);
    }
}
