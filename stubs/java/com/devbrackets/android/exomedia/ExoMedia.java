// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia;

import com.google.android.exoplayer2.LoadControl;

/**
 * Settings shared by every player ExoMedia creates.
 */
public class ExoMedia {

    /** The kind of renderer a track is played by. */
    public enum RendererType {
        AUDIO,
        VIDEO,
        CLOSED_CAPTION,
        METADATA
    }

    private static LoadControl loadControl;

    /** The LoadControl for the players created from now on; null keeps ExoPlayer's default. */
    public static void setLoadControl(LoadControl loadControl) {
        ExoMedia.loadControl = loadControl;
    }

    public static LoadControl getLoadControl() {
        return loadControl;
    }
}
