// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.audiofocus;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;

/**
 * Requests and gives up the audio focus for the playlist handler, and pauses or resumes it when
 * other apps take or give back the focus.
 */
public interface AudioFocusProvider<I extends PlaylistItem> {
    void setPlaylistHandler(PlaylistHandler<I> playlistHandler);

    boolean requestFocus();

    boolean abandonFocus();
}
