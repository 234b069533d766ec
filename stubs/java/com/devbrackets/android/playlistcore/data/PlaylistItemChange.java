// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.data;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * The last item change of a playlist, kept so a screen that registers later can replay it.
 */
public class PlaylistItemChange<I extends PlaylistItem> {
    private final I currentItem;
    private final boolean hasNext;
    private final boolean hasPrevious;

    public PlaylistItemChange(I currentItem, boolean hasNext, boolean hasPrevious) {
        this.currentItem = currentItem;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
    }

    public I getCurrentItem() {
        return currentItem;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public boolean getHasPrevious() {
        return hasPrevious;
    }
}
