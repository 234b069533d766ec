// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

/**
 * Formats media times.
 */
public class TimeFormatUtil {

    /** 83000 ms gives "01:23", 3723000 ms gives "1:02:03". */
    public static String formatMs(long milliseconds) {
        long seconds = milliseconds / 1000 % 60;
        long minutes = milliseconds / 60000 % 60;
        long hours = milliseconds / 3600000;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
