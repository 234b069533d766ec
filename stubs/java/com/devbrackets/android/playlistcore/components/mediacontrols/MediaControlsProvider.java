// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.mediacontrols;

import android.support.v4.media.session.MediaSessionCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;

/**
 * Publishes the playback state and the allowed transport actions (lock screen, Bluetooth
 * controls) through the media session.
 */
public interface MediaControlsProvider {
    void update(MediaInfo mediaInfo, MediaSessionCompat mediaSession);
}
