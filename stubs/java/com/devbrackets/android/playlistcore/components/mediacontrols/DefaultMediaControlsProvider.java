// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.mediacontrols;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;

/**
 * Sets the session's PlaybackStateCompat from the MediaInfo; skipping is offered only where the
 * playlist has a next or previous item.
 */
public class DefaultMediaControlsProvider implements MediaControlsProvider {
    protected final Context context;

    public DefaultMediaControlsProvider(Context context) {
        this.context = context;
    }

    @Override
    public void update(MediaInfo mediaInfo, MediaSessionCompat mediaSession) {
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP;
        if (mediaInfo.isNextAvailable()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        if (mediaInfo.isPreviousAvailable()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(sessionState(mediaInfo), mediaInfo.getPosition(), 1f)
                .build());
    }

    private int sessionState(MediaInfo mediaInfo) {
        switch (mediaInfo.getPlaybackState()) {
            case RETRIEVING:
            case PREPARING:
            case SEEKING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case PLAYING:
                return PlaybackStateCompat.STATE_PLAYING;
            case PAUSED:
                return PlaybackStateCompat.STATE_PAUSED;
            case ERROR:
                return PlaybackStateCompat.STATE_ERROR;
            default:
                return PlaybackStateCompat.STATE_STOPPED;
        }
    }
}
