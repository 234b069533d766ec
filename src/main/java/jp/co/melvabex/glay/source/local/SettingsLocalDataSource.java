/*
 * Offline settings source that reads the cached response for a settings key through CacheUtil and
 * emits it, cast to SettingsApiResponse, from an Observable.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.settings.SettingsApiResponse;
import jp.co.melvabex.glay.source.SettingsDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class SettingsLocalDataSource implements SettingsDataSource {

    private static SettingsLocalDataSource INSTANCE = null;

    private final Context context;


    private SettingsLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    /**
     * Only the first call creates the instance, checking that its context is non-null; later calls
     * ignore their argument.
     */
    public static SettingsLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SettingsLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<SettingsApiResponse> getSettings(String key) {
        // The key is appended to the prefix, so key "x" reads "settingsx".
        return Observable.just((SettingsApiResponse) CacheUtil.readCachedObject(context, "settings" + key));
    }
}
