// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.api;

/**
 * One entry of a playlist: what the playlist handler needs to play it and to describe it.
 */
public interface PlaylistItem {
    long getId();

    String getMediaUrl();

    String getTitle();

    String getAlbum();

    String getArtist();
}
