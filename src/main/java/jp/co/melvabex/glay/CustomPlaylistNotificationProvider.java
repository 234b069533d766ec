package jp.co.melvabex.glay;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.devbrackets.android.playlistcore.components.notification.DefaultPlaylistNotificationProvider;

/**
 * Playback notification whose tap brings the app back to the front. Its PendingIntents are marked
 * immutable on API 23 and later.
 */
public class CustomPlaylistNotificationProvider extends DefaultPlaylistNotificationProvider {

    public CustomPlaylistNotificationProvider(Context context) {
        super(context);
    }

    /**
     * The launcher intent resumes the app's task where it was left, the player screen included.
     */
    @Override
    protected PendingIntent getClickPendingIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 0, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Every action uses request code 0; the PendingIntents are told apart by their action.
     */
    @Override
    protected PendingIntent createPendingIntent(Class<? extends Service> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static int immutable(int flags) {
        // FLAG_IMMUTABLE exists only from API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}
