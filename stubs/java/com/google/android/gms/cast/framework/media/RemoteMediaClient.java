/*
 * Stand-in for the Cast framework's RemoteMediaClient: the media channel of a cast session. What
 * it reports (media, queue, player state) is the last MediaStatus the receiver sent; commands go
 * to the receiver. No receiver is found here, so no status ever arrives and commands are dropped
 * (logged).
 */
package com.google.android.gms.cast.framework.media;

import android.util.Log;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteMediaClient {

    private static final String TAG = "RemoteMediaClient";
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new LinkedHashMap<>();
    /**
     * Never assigned here, so status queries give null, false or an empty queue and no registered
     * Callback is ever called, unlike the library, which updates the status from the receiver's
     * messages.
     */
    private MediaStatus mediaStatus;

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onMediaError(MediaError error) {
        }
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Only stores the listener and its period: nothing here calls onProgressUpdated, while the
     * library calls it every periodMs during playback and returns a boolean from this method.
     */
    public void addProgressListener(ProgressListener listener, long periodMs) {
        progressListeners.put(listener, periodMs);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    public MediaQueueItem getCurrentItem() {
        return mediaStatus == null ? null : mediaStatus.getQueueItemById(mediaStatus.getCurrentItemId());
    }

    public MediaQueueItem getPreloadedItem() {
        return mediaStatus == null ? null : mediaStatus.getQueueItemById(mediaStatus.getPreloadedItemId());
    }

    public MediaQueue getMediaQueue() {
        List<Integer> itemIds = new ArrayList<>();
        if (mediaStatus != null) {
            for (MediaQueueItem item : mediaStatus.getQueueItems()) {
                itemIds.add(item.getItemId());
            }
        }
        return new MediaQueue(itemIds);
    }

    public boolean isPlaying() {
        return mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public void load(MediaLoadRequestData request) {
        send("load " + (request.getMediaInfo() == null ? null : request.getMediaInfo().getContentId()));
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        send("queueLoad " + items.length + " items from " + startIndex);
    }

    public void queueJumpToItem(int itemId, JSONObject customData) {
        send("queueJumpToItem " + itemId);
    }

    public void seek(MediaSeekOptions options) {
        send("seek " + options.getPosition());
    }

    public void play() {
        send("play");
    }

    public void pause() {
        send("pause");
    }

    public void stop() {
        send("stop");
    }

    private void send(String command) {
        Log.w(TAG, "No receiver connected, dropped: " + command);
    }
}
