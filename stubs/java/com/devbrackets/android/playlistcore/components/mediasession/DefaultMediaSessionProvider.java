// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.mediasession;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;
import com.devbrackets.android.playlistcore.data.RemoteActions;
import com.devbrackets.android.playlistcore.receiver.MediaButtonReceiver;

/**
 * Media session of the playlist service. Its transport controls (headsets, watches, the lock
 * screen) are sent on to the service as RemoteActions.
 */
public class DefaultMediaSessionProvider extends MediaSessionCompat.Callback implements MediaSessionProvider {
    private static final String SESSION_TAG = "PlaylistCore.MediaSession";

    private final Context context;
    private final Class<? extends Service> serviceClass;
    private MediaSessionCompat mediaSession;

    public DefaultMediaSessionProvider(Context context, Class<? extends Service> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    protected Context getContext() {
        return context;
    }

    protected Class<? extends Service> getServiceClass() {
        return serviceClass;
    }

    /** Created on first use, with media buttons routed through MediaButtonReceiver. */
    @Override
    public MediaSessionCompat getMediaSession() {
        if (mediaSession == null) {
            ComponentName receiver = new ComponentName(context, MediaButtonReceiver.class);
            mediaSession = new MediaSessionCompat(context, SESSION_TAG, receiver, getMediaButtonReceiverPendingIntent(receiver));
        }
        return mediaSession;
    }

    @Override
    public void update(MediaInfo mediaInfo) {
        getMediaSession().setCallback(this);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaInfo.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaInfo.getAlbum())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaInfo.getArtist());
        if (mediaInfo.getArtwork() != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mediaInfo.getArtwork());
        }
        getMediaSession().setMetadata(builder.build());
    }

    protected PendingIntent createPendingIntent(String action, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getMediaButtonReceiverPendingIntent(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(componentName);
        intent.putExtra(MediaButtonReceiver.RECEIVER_EXTRA_CLASS, serviceClass.getName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onPlay() {
        send(RemoteActions.INSTANCE.getACTION_PLAY_PAUSE());
    }

    @Override
    public void onPause() {
        send(RemoteActions.INSTANCE.getACTION_PLAY_PAUSE());
    }

    @Override
    public void onSkipToNext() {
        send(RemoteActions.INSTANCE.getACTION_NEXT());
    }

    @Override
    public void onSkipToPrevious() {
        send(RemoteActions.INSTANCE.getACTION_PREVIOUS());
    }

    @Override
    public void onStop() {
        send(RemoteActions.INSTANCE.getACTION_STOP());
    }

    @Override
    public void onSeekTo(long pos) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(RemoteActions.INSTANCE.getACTION_SEEK_ENDED());
        intent.putExtra(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), pos);
        context.startService(intent);
    }

    private void send(String action) {
        try {
            createPendingIntent(action, serviceClass).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
