package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.settings.SettingsApiResponse;

import rx.Observable;

/**
 * Supplies the server's settings by key.
 */
public interface SettingsDataSource {
    Observable<SettingsApiResponse> getSettings(String key);
}
