// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.listener;

/**
 * Receives the seeks made with the video controls' seek bar. Returning true marks the seek handled,
 * so the controls do not seek the video view themselves.
 */
public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    /** The position is in milliseconds. */
    boolean onSeekEnded(long seekTime);
}
