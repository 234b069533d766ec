// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.data.MediaProgress;

/**
 * Receives the playback progress while an item plays (about once a second).
 */
public interface ProgressListener {
    boolean onProgressUpdated(MediaProgress mediaProgress);
}
