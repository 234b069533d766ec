package jp.co.melvabex.glay.crashreport;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Sends non-fatal problems to crash reporting. A message is reported as an exception carrying it.
 */
public class CrashReporting {

    public static void logNonFatalReport(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }

    public static void logNonFatalReport(String message) {
        FirebaseCrash.report(new Exception(message));
    }
}
