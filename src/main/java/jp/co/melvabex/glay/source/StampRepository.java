/*
 * Holds the one StampDataSource given to the first getInstance call. Both stamp calls go to it
 * with unchanged arguments, and its Observable is returned as is, errors included.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;

import rx.Observable;

/**
 * Pass-through to one StampDataSource.
 */
public class StampRepository implements StampDataSource {

    /**
     * Set by the first getInstance call. Later calls that pass another source still get this
     * instance.
     */
    private static StampRepository INSTANCE = null;

    private final StampDataSource stampDataSource;

    private StampRepository(StampDataSource stampDataSource) {
        // A null source fails here with an exception, not later at the first stamp call.
        this.stampDataSource = $Gson$Preconditions.checkNotNull(stampDataSource);
    }

    public static StampRepository getInstance(StampDataSource stampDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new StampRepository(stampDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<StampRecognizeApiResponse> stampRecognize(String sessionId, String authId, StampRecognizeData data) {
        return stampDataSource.stampRecognize(sessionId, authId, data);
    }

    @Override
    public Observable<StampLiteRecognizeApiResponse> stampLiteRecognize(String sessionId, String authId, StampLiteRecognizeData data) {
        // The lite request and response types differ from the full one, but both are delegated in
        // the same way.
        return stampDataSource.stampLiteRecognize(sessionId, authId, data);
    }
}
