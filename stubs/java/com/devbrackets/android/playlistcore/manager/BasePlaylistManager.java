// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.data.RemoteActions;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide side of a playlist. It holds the players, the listeners and the last state, item change
 * and progress the playlist handler reported, and it drives the playlist service: play() starts
 * it, the invoke methods send it the RemoteActions.
 */
public abstract class BasePlaylistManager<I extends PlaylistItem> implements PlaylistListener<I>, ProgressListener {
    private static final String TAG = "BasePlaylistManager";

    private final Application application;
    private final Class<? extends Service> mediaServiceClass;
    private final List<MediaPlayerApi<I>> mediaPlayers = new ArrayList<>();
    private final List<PlaylistListener<I>> playlistListeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();

    private PlaybackState currentPlaybackState = PlaybackState.STOPPED;
    private PlaylistItemChange<I> currentItemChange;
    private MediaProgress currentProgress;
    private long id = -1;

    public BasePlaylistManager(Application application, Class<? extends Service> mediaServiceClass) {
        this.application = application;
        this.mediaServiceClass = mediaServiceClass;
    }

    public abstract I getCurrentItem();

    public abstract I getItem(int position);

    public abstract int getCurrentPosition();

    public abstract void setCurrentPosition(int position);

    /** Moves to the next item and returns it, null past the end. */
    public abstract I next();

    /** Moves to the previous item (staying on the first) and returns it. */
    public abstract I previous();

    public abstract boolean isNextAvailable();

    public abstract boolean isPreviousAvailable();

    public Application getApplication() {
        return application;
    }

    /** The players the handler chooses from, in order. */
    public List<MediaPlayerApi<I>> getMediaPlayers() {
        return mediaPlayers;
    }

    /** A tag the app gives the current list; -1 until set. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        if (!playlistListeners.contains(listener)) {
            playlistListeners.add(listener);
        }
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public PlaybackState getCurrentPlaybackState() {
        return currentPlaybackState;
    }

    public PlaylistItemChange<I> getCurrentItemChange() {
        return currentItemChange;
    }

    /** The progress last reported, null before the first report. */
    public MediaProgress getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        currentPlaybackState = playbackState;
        boolean handled = false;
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            handled |= listener.onPlaybackStateChanged(playbackState);
        }
        return handled;
    }

    @Override
    public boolean onPlaylistItemChanged(I currentItem, boolean hasNext, boolean hasPrevious) {
        currentItemChange = new PlaylistItemChange<>(currentItem, hasNext, hasPrevious);
        boolean handled = false;
        for (PlaylistListener<I> listener : new ArrayList<>(playlistListeners)) {
            handled |= listener.onPlaylistItemChanged(currentItem, hasNext, hasPrevious);
        }
        return handled;
    }

    @Override
    public boolean onProgressUpdated(MediaProgress mediaProgress) {
        currentProgress = mediaProgress;
        boolean handled = false;
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            handled |= listener.onProgressUpdated(mediaProgress);
        }
        return handled;
    }

    /**
     * Starts the service on the current item from seekPosition (ms), paused when startPaused.
     */
    public void play(long seekPosition, boolean startPaused) {
        Intent intent = new Intent(application, mediaServiceClass);
        intent.setAction(RemoteActions.INSTANCE.getACTION_START_SERVICE());
        intent.putExtra(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), seekPosition);
        intent.putExtra(RemoteActions.INSTANCE.getACTION_EXTRA_START_PAUSED(), startPaused);
        application.startService(intent);
    }

    public void invokePausePlay() {
        sendAction(RemoteActions.INSTANCE.getACTION_PLAY_PAUSE());
    }

    public void invokeNext() {
        sendAction(RemoteActions.INSTANCE.getACTION_NEXT());
    }

    public void invokePrevious() {
        sendAction(RemoteActions.INSTANCE.getACTION_PREVIOUS());
    }

    public void invokeStop() {
        sendAction(RemoteActions.INSTANCE.getACTION_STOP());
    }

    public void invokeSeekStarted() {
        sendAction(RemoteActions.INSTANCE.getACTION_SEEK_STARTED());
    }

    public void invokeSeekEnded(long seekPosition) {
        Intent intent = new Intent(application, mediaServiceClass);
        intent.setAction(RemoteActions.INSTANCE.getACTION_SEEK_ENDED());
        intent.putExtra(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), seekPosition);
        application.startService(intent);
    }

    /**
     * The PendingIntent through which an action reaches the service.
     */
    protected PendingIntent createPendingIntent(Application application, Class<? extends Service> serviceClass, String action) {
        Intent intent = new Intent(application, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendAction(String action) {
        try {
            createPendingIntent(application, mediaServiceClass, action).send();
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "Action not delivered: " + action, e);
        }
    }
}
