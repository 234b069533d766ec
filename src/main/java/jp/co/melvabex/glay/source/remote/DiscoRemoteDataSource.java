/*
 * Reads the discography three ways through DiscoApi, built from FanStreamingRestAdapter on each
 * request: the full list, a list filtered by an int type, and one entry by key. None of the calls
 * takes a session id.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.DiscoApi;
import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;
import jp.co.melvabex.glay.source.DiscoDataSource;

import rx.Observable;

/**
 * Remote source for the discography.
 */
public class DiscoRemoteDataSource implements DiscoDataSource {
    /**
     * Created on the first getInstance call; the private constructor makes this the only instance.
     */
    private static DiscoRemoteDataSource INSTANCE;

    public static DiscoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DiscoRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private DiscoRemoteDataSource() {
    }

    @Override
    public Observable<DiscographyApiResponse> getDiscographies() {
        return provideDiscoApi().getDiscographies();
    }

    @Override
    public Observable<DiscographyByTypeApiResponse> getDiscographiesByType(int type) {
        // The int type is passed unchanged; this class gives its values no meaning.
        return provideDiscoApi().getDiscographiesByType(type);
    }

    @Override
    public Observable<DiscographyByIdApiResponse> getDiscographyById(int key) {
        // The key is forwarded unchanged to getDiscographyById.
        return provideDiscoApi().getDiscographyById(key);
    }

    private DiscoApi provideDiscoApi() {
        // Each call builds its own Retrofit proxy.
        return FanStreamingRestAdapter.getRetrofit().create(DiscoApi.class);
    }
}
