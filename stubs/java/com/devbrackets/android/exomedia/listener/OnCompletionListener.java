// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback reaches the end of the media.
 */
public interface OnCompletionListener {
    void onCompletion();
}
