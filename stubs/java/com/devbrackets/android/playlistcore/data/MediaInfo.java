// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.data;

import android.graphics.Bitmap;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * What the media session, the media controls and the notification show about the current item.
 * The playlist handler refreshes it before every update.
 */
public class MediaInfo {
    private PlaylistItem playlistItem;
    private PlaybackState playbackState = PlaybackState.STOPPED;
    private long position;
    private boolean nextAvailable;
    private boolean previousAvailable;
    private int appIcon;
    private Bitmap artwork;
    private Bitmap largeNotificationIcon;

    public void update(PlaylistItem playlistItem, PlaybackState playbackState, long position, boolean nextAvailable,
                       boolean previousAvailable, int appIcon, Bitmap artwork, Bitmap largeNotificationIcon) {
        this.playlistItem = playlistItem;
        this.playbackState = playbackState;
        this.position = position;
        this.nextAvailable = nextAvailable;
        this.previousAvailable = previousAvailable;
        this.appIcon = appIcon;
        this.artwork = artwork;
        this.largeNotificationIcon = largeNotificationIcon;
    }

    public String getTitle() {
        return playlistItem == null ? null : playlistItem.getTitle();
    }

    public String getAlbum() {
        return playlistItem == null ? null : playlistItem.getAlbum();
    }

    public String getArtist() {
        return playlistItem == null ? null : playlistItem.getArtist();
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public long getPosition() {
        return position;
    }

    public boolean isNextAvailable() {
        return nextAvailable;
    }

    public boolean isPreviousAvailable() {
        return previousAvailable;
    }

    /** Drawable resource of the small notification icon. */
    public int getAppIcon() {
        return appIcon;
    }

    public Bitmap getArtwork() {
        return artwork;
    }

    public Bitmap getLargeNotificationIcon() {
        return largeNotificationIcon;
    }
}
