package jp.co.melvabex.glay.utils;

import android.content.Context;
import android.content.Intent;

import jp.co.melvabex.glay.view.activity.DefaultActivity;

/**
 * Opens web pages in the app's web view screen (DefaultActivity), optionally reporting the visit
 * as a tracker event there.
 */
public class WebViewUtils {

    private static WebViewUtils instance;

    public static WebViewUtils getInstance() {
        if (instance == null) {
            instance = new WebViewUtils();
        }
        return instance;
    }

    private WebViewUtils() {
    }

    public void openWebView(String url, Context context) {
        start(context, DefaultActivity.newIntent(context, url));
    }

    /**
     * The screen sends the event (category, "open_webpage", label, value) when it is shown.
     */
    public void openWebViewWithTracker(Context context, String url, String category, String label, int value) {
        start(context, DefaultActivity.newIntent(context, url, category, DefaultActivity.TRACKER_ACTION, label, value));
    }

    private void start(Context context, Intent intent) {
        // A context that is not an activity (an adapter's application context) needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
