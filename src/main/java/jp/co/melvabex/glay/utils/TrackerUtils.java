/*
 * Holds one shared analytics tracker, taken from the App application of the first activity passed
 * to getInstance. Screen views and events are sent through that tracker, and each one is also
 * logged under TAG.
 */
package jp.co.melvabex.glay.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.co.melvabex.glay.App;

public class TrackerUtils {

    private static final String TAG = "TrackerUtils";
    private Tracker tracker;
    private static TrackerUtils instance;
    private Activity activity;

    public static TrackerUtils getInstance(Activity activity) {
        // The tracker comes from the first Activity passed in, which is not kept afterwards;
        // later arguments are ignored.
        if (instance == null) {
            instance = new TrackerUtils(activity);
            instance.activity = null;
        }
        return instance;
    }

    /**
     * Calling the constructor directly builds a separate instance. The activity's application must
     * be an App, or the cast fails.
     */
    public TrackerUtils(Activity activity) {
        App application = (App) activity.getApplication();
        tracker = application.getDefaultTracker();
        this.activity = activity;
    }

    public void setScreenTracker(String trackerName) {
        Log.d(TAG, "Tracking Name : " + trackerName);
        tracker.setScreenName(trackerName);
        // The screen name is set on the shared tracker before the screen view is sent, so it stays
        // set for later hits from this tracker.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setEventTracker(String category, String action, String label, long value) {
        Log.d(TAG, "Action- " + action + "\n" + "Label- " + label);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

}
