/*
 * Picks, on every call, which of two SettingsDataSource implementations answers getSettings,
 * checking network state through NetworkUtils first. The remote and local sources come from the
 * first getInstance call. No result is stored here, so this class never copies a remote answer
 * into the local source.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.settings.SettingsApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads settings from the remote source while the network is available, else from the cache.
 */
public class SettingsRepository implements SettingsDataSource {

    /**
     * Stays null until the first getInstance call and is never reset in this class.
     */
    private static SettingsRepository INSTANCE = null;

    private final Context context;

    private final SettingsDataSource settingsRemoteDataSource;

    private final SettingsDataSource settingsLocalDataSource;

    private SettingsRepository(Context context, SettingsDataSource settingsRemoteDataSource, SettingsDataSource settingsLocalDataSource) {
        // checkNotNull throws on a null argument and otherwise returns it, so a repository can't
        // be built with a missing dependency.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.settingsRemoteDataSource = $Gson$Preconditions.checkNotNull(settingsRemoteDataSource);
        this.settingsLocalDataSource = $Gson$Preconditions.checkNotNull(settingsLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static SettingsRepository getInstance(Context context, SettingsDataSource settingsRemoteDataSource, SettingsDataSource settingsLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SettingsRepository(context, settingsRemoteDataSource, settingsLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<SettingsApiResponse> getSettings(String key) {
        // The check runs at call time, not at construction, so one repository switches source as
        // connectivity changes between calls.
        return (NetworkUtils.isNetwokAvailable(context) ? settingsRemoteDataSource : settingsLocalDataSource).getSettings(key);
    }
}
