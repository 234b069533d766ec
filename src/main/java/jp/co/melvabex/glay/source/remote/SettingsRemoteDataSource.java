/*
 * Fetches server settings by key from SettingsApi on the FanStreamingRestAdapter service through
 * one lazily created instance.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.SettingsApi;
import jp.co.melvabex.glay.model.settings.SettingsApiResponse;
import jp.co.melvabex.glay.source.SettingsDataSource;

import rx.Observable;

/**
 * Remote source for the server's settings.
 */
public class SettingsRemoteDataSource implements SettingsDataSource {
    private static SettingsRemoteDataSource INSTANCE;

    public static SettingsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SettingsRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private SettingsRemoteDataSource() {
    }

    /**
     * The key is passed as given and the API object is built inline for this call; the Observable
     * is returned unsubscribed so the caller picks the threads.
     */
    @Override
    public Observable<SettingsApiResponse> getSettings(String key) {
        return FanStreamingRestAdapter.getRetrofit().create(SettingsApi.class).getSettings(key);
    }
}
