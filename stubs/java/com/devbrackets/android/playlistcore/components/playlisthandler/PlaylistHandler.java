// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.playlisthandler;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.service.ServiceCallbacks;

/**
 * Plays a playlist inside the playlist service. Positions are in milliseconds.
 */
public interface PlaylistHandler<I extends PlaylistItem> {
    void setup(ServiceCallbacks serviceCallbacks);

    void tearDown();

    boolean isPlaying();

    void play();

    /** A transient pause (audio focus lost for a while) keeps the audio focus request. */
    void pause(boolean transientPause);

    void togglePlayPause();

    void stop();

    void next();

    void previous();

    void startSeek();

    void seek(long positionMillis);

    /** Plays the playlist's current item from positionMillis, prepared but paused when startPaused. */
    void startItemPlayback(long positionMillis, boolean startPaused);

    /** Refreshes the media session, the media controls and the notification. */
    void updateMediaControls();

    MediaProgress getCurrentMediaProgress();
}
