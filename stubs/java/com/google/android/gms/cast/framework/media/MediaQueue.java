/*
 * Stand-in for the Cast framework's MediaQueue: the item ids of the receiver's queue, in order.
 */
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class MediaQueue {

    private final List<Integer> itemIds;

    MediaQueue(List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public int getItemCount() {
        return itemIds.size();
    }

    /** The position of the item in the queue, or -1. */
    public int indexOfItemWithId(int itemId) {
        return itemIds.indexOf(itemId);
    }
}
