/*
 * Retrofit declaration that reads a server setting by its key, without a session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.settings.SettingsApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingsApi {

    @GET("settings")
    Observable<SettingsApiResponse> getSettings(@Query("key") String key);
}
