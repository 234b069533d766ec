// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import com.devbrackets.android.playlistcore.data.MediaInfo;

/**
 * Owns the media session of the playlist service and publishes the current item to it.
 */
public interface MediaSessionProvider {
    MediaSessionCompat getMediaSession();

    void update(MediaInfo mediaInfo);
}
