// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.api;

import com.devbrackets.android.playlistcore.listener.MediaStatusListener;

/**
 * A player the playlist handler can play items through. Positions are in milliseconds. The player
 * reports its events to the listener the handler sets.
 */
public interface MediaPlayerApi<I extends PlaylistItem> {
    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercent();

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long milliseconds);

    /** Whether this player can play the item; the handler uses the first player that can. */
    boolean handlesItem(I item);

    /** Starts preparing the item; onPrepared follows once it can play. */
    void playItem(I item);

    void setMediaStatusListener(MediaStatusListener<I> listener);
}
