// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * Events of a MediaPlayerApi, received by the playlist handler.
 */
public interface MediaStatusListener<I extends PlaylistItem> {
    void onPrepared(MediaPlayerApi<I> mediaPlayer);

    void onSeekComplete(MediaPlayerApi<I> mediaPlayer);

    void onCompletion(MediaPlayerApi<I> mediaPlayer);

    /** Returns true when the error was handled. */
    boolean onError(MediaPlayerApi<I> mediaPlayer);
}
