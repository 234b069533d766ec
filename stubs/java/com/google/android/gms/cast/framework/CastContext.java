/*
 * Stand-in for the Cast framework's CastContext (play-services-cast-framework), which needs Play
 * services and a receiver device: the shared entry point holding the one SessionManager. No
 * receiver device is found here, so no cast session ever starts.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext sharedInstance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
