/*
 * Keeps one process-wide instance that passes each AR contents request straight to the source
 * given on first use.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.ar.ARDataApiResponse;

import rx.Observable;

/**
 * Forwards the AR contents request to a single ARDataSource.
 */
public class ARRepository implements ARDataSource {

    private static ARRepository INSTANCE = null;

    private final ARDataSource arDataSource;

    private ARRepository(ARDataSource arDataSource) {
        this.arDataSource = $Gson$Preconditions.checkNotNull(arDataSource);
    }

    /**
     * The first call creates the instance from its argument; every later call returns that
     * instance and ignores its argument.
     */
    public static ARRepository getInstance(ARDataSource arDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ARRepository(arDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ARDataApiResponse> getARData(String sessionId, String imageName) {
        return arDataSource.getARData(sessionId, imageName);
    }
}
