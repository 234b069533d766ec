// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.notification;

import android.app.Notification;
import android.app.Service;
import android.support.v4.media.session.MediaSessionCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;

/**
 * Builds the notification of the playlist service.
 */
public interface PlaylistNotificationProvider {
    Notification buildNotification(MediaInfo info, MediaSessionCompat mediaSession, Class<? extends Service> serviceClass);
}
