// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;

/**
 * Hosts the playlist handler: creates it with the service, hands every started intent's action
 * (RemoteActions) to handleRemoteAction, and runs in the foreground while the handler asks.
 */
public abstract class BasePlaylistService<I extends PlaylistItem, M extends BasePlaylistManager<I>> extends Service implements ServiceCallbacks {
    private PlaylistHandler<I> playlistHandler;
    private boolean inForeground;

    protected abstract M getPlaylistManager();

    public abstract PlaylistHandler<I> newPlaylistHandler();

    /** Returns true when the action was handled. */
    protected abstract boolean handleRemoteAction(String action, Bundle extras);

    @Override
    public void onCreate() {
        super.onCreate();
        playlistHandler = newPlaylistHandler();
        playlistHandler.setup(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleRemoteAction(intent.getAction(), intent.getExtras());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        playlistHandler.tearDown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public PlaylistHandler<I> getPlaylistHandler() {
        return playlistHandler;
    }

    public boolean getInForeground() {
        return inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    @Override
    public void runAsForeground(int notificationId, Notification notification) {
        if (!inForeground) {
            inForeground = true;
            startForeground(notificationId, notification);
        }
    }

    @Override
    public void endForeground(boolean dismissNotification) {
        stopForeground(dismissNotification);
        inForeground = false;
    }

    @Override
    public void stop() {
        stopSelf();
    }
}
