// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.service;

import android.app.Notification;

/**
 * What the playlist handler asks of the service that hosts it.
 */
public interface ServiceCallbacks {
    void runAsForeground(int notificationId, Notification notification);

    void endForeground(boolean dismissNotification);

    void stop();
}
