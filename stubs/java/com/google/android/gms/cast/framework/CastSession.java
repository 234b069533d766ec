/*
 * Stand-in for the Cast framework's CastSession: a connection to one receiver device, with its
 * media client. A SessionManager makes one only when a receiver is found, which never happens here.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {

    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final String applicationStatus;
    boolean connected = true;

    CastSession(CastDevice castDevice, String applicationStatus) {
        this.castDevice = castDevice;
        this.applicationStatus = applicationStatus;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public boolean isConnected() {
        return connected;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
