/*
 * Stand-in for Google Analytics (play-services-analytics), which does not run beside the
 * play-services-basement served here: builds Trackers from a tracker xml resource. No analytics
 * service exists, so the trackers record their hits in the device log.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** A tracker for the ga_trackingId string of the given tracker xml resource. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            boolean inTrackingId = false;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    inTrackingId = "string".equals(parser.getName())
                            && "ga_trackingId".equals(parser.getAttributeValue(null, "name"));
                } else if (event == XmlResourceParser.TEXT && inTrackingId) {
                    trackingId = parser.getText().trim();
                } else if (event == XmlResourceParser.END_TAG) {
                    inTrackingId = false;
                }
            }
        } catch (Exception e) {
            Log.e("GoogleAnalytics", "Could not read the tracker resource", e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
