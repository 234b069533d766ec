package jp.co.melvabex.glay.crashreport;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import timber.log.Timber;

/**
 * Timber tree for release logging: verbose, debug and info lines are dropped; warnings and errors
 * go to the crash report log, and their throwables are reported as non-fatal.
 */
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority < Log.WARN) {
            return;
        }
        FirebaseCrash.log(tag == null ? message : tag + ": " + message);
        if (t != null) {
            CrashReporting.logNonFatalReport(t);
        }
    }
}
