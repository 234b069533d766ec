/*
 * Fetches AR data for an image name by building the ARApi Retrofit interface from
 * FanStreamingRestAdapter and calling it with the session id. Only the shared instance from
 * getInstance can be used, because the constructor is private.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.ARApi;
import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.model.ar.ARDataApiResponse;
import jp.co.melvabex.glay.source.ARDataSource;

import rx.Observable;

/**
 * Remote source for the AR contents, over the Fan streaming API, one shared instance.
 */
public class ARRemoteDataSource implements ARDataSource {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static ARRemoteDataSource INSTANCE;

    public static ARRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ARRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ARRemoteDataSource() {
    }

    @Override
    public Observable<ARDataApiResponse> getARData(String sessionId, String imageName) {
        return provideARApi().getARData(sessionId, imageName);
    }

    private ARApi provideARApi() {
        // Retrofit's create builds a new proxy on every request from whatever Retrofit the adapter
        // returns; nothing is cached in this class.
        return FanStreamingRestAdapter.getRetrofit().create(ARApi.class);
    }
}
