// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.app.Service;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist held as a list with a current position. The position may lie outside the list (-1
 * before any list, the list size after moving past the last item); the current item is then null.
 */
public class ListPlaylistManager<I extends PlaylistItem> extends BasePlaylistManager<I> {
    private List<I> items = new ArrayList<>();
    private int currentPosition = -1;

    public ListPlaylistManager(Application application, Class<? extends Service> mediaServiceClass) {
        super(application, mediaServiceClass);
    }

    /** Replaces the list and makes startIndex the current position. */
    public void setParameters(List<I> items, int startIndex) {
        this.items = items;
        this.currentPosition = startIndex;
    }

    public List<I> getItems() {
        return items;
    }

    private int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public I getItem(int position) {
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public I getCurrentItem() {
        return getItem(currentPosition);
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public I next() {
        currentPosition = Math.min(currentPosition + 1, getItemCount());
        return getCurrentItem();
    }

    @Override
    public I previous() {
        currentPosition = Math.max(0, currentPosition - 1);
        return getCurrentItem();
    }

    @Override
    public boolean isNextAvailable() {
        return currentPosition + 1 < getItemCount();
    }

    @Override
    public boolean isPreviousAvailable() {
        return currentPosition > 0;
    }
}
