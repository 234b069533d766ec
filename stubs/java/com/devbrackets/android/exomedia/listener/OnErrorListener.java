// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback fails; returns true when the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
