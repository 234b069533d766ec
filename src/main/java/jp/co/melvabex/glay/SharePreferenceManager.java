package jp.co.melvabex.glay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's one preferences file (the package's default preferences) for the typed
 * accessors of its subclasses.
 */
public class SharePreferenceManager {

    private final SharedPreferences sharedPreferences;

    public SharePreferenceManager(Context context) {
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
