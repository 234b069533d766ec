// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.data;

/**
 * States of playlist playback. RETRIEVING covers the time between choosing an item and handing it
 * to a player, PREPARING the player's preparation.
 */
public enum PlaybackState {
    RETRIEVING,
    PREPARING,
    SEEKING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR
}
