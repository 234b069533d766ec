/*
 * Reads the biography list and one profile by key through BioApi, built from
 * FanStreamingRestAdapter for each request. Neither call takes a session id.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.BioApi;
import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;
import jp.co.melvabex.glay.source.BioDataSource;

import rx.Observable;

/**
 * Remote source for the biography and the members' profiles.
 */
public class BioRemoteDataSource implements BioDataSource {
    /**
     * The shared instance, made on the first getInstance call; the private constructor forbids
     * others.
     */
    private static BioRemoteDataSource INSTANCE;

    public static BioRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BioRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private BioRemoteDataSource() {
    }

    @Override
    public Observable<BioApiResponse> getBios() {
        return provideBioApi().getBios();
    }

    @Override
    public Observable<BioProfileApiResponse> getBioProfile(int key) {
        // The int key is forwarded unchanged to getBioProfile.
        return provideBioApi().getBioProfile(key);
    }

    private BioApi provideBioApi() {
        // Retrofit's create returns a fresh proxy each time, so every call pays that cost.
        return FanStreamingRestAdapter.getRetrofit().create(BioApi.class);
    }
}
