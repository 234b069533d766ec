// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.RemoteActions;

/**
 * A media-style notification with previous, play/pause and next actions that go to the service;
 * swiping it away stops playback.
 */
public class DefaultPlaylistNotificationProvider implements PlaylistNotificationProvider {
    private static final String CHANNEL_ID = "PlaylistCoreMediaNotificationChannel";

    protected final Context context;

    public DefaultPlaylistNotificationProvider(Context context) {
        this.context = context;
    }

    /** What a tap on the notification opens; nothing by default. */
    protected PendingIntent getClickPendingIntent() {
        return null;
    }

    protected PendingIntent createPendingIntent(Class<? extends Service> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Notification buildNotification(MediaInfo info, MediaSessionCompat mediaSession, Class<? extends Service> serviceClass) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Media playback", NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = info.getPlaybackState() == PlaybackState.PLAYING;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.getAppIcon())
                .setLargeIcon(info.getLargeNotificationIcon())
                .setContentTitle(info.getTitle())
                .setContentText(info.getAlbum())
                .setContentIntent(getClickPendingIntent())
                .setDeleteIntent(createPendingIntent(serviceClass, RemoteActions.INSTANCE.getACTION_STOP()))
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, "Previous",
                        createPendingIntent(serviceClass, RemoteActions.INSTANCE.getACTION_PREVIOUS()))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "Pause" : "Play",
                        createPendingIntent(serviceClass, RemoteActions.INSTANCE.getACTION_PLAY_PAUSE()))
                .addAction(android.R.drawable.ic_media_next, "Next",
                        createPendingIntent(serviceClass, RemoteActions.INSTANCE.getACTION_NEXT()))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
    }
}
