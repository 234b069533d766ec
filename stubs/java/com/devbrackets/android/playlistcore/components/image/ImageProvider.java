// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.image;

import android.graphics.Bitmap;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * Supplies the images of the notification and the media session for the current item.
 */
public interface ImageProvider<I extends PlaylistItem> {
    /** Drawable resource of the small notification icon. */
    int getNotificationIconRes();

    /** Null until loaded. */
    Bitmap getLargeNotificationImage();

    /** Null until loaded. */
    Bitmap getRemoteViewArtwork();

    /** Starts loading the images of a new current item. */
    void updateImages(I playlistItem);
}
