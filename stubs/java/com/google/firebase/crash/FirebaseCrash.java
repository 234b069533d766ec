/*
 * Stand-in for Firebase Crash reporting (com.google.firebase.crash.FirebaseCrash), which is not
 * served here: log lines and non-fatal reports go to the device log under the tag FirebaseCrash.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Non-fatal report", throwable);
    }
}
