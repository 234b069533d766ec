// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.playlisthandler;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.components.audiofocus.AudioFocusProvider;
import com.devbrackets.android.playlistcore.components.image.ImageProvider;
import com.devbrackets.android.playlistcore.components.mediacontrols.MediaControlsProvider;
import com.devbrackets.android.playlistcore.components.mediasession.MediaSessionProvider;
import com.devbrackets.android.playlistcore.components.notification.PlaylistNotificationProvider;
import com.devbrackets.android.playlistcore.data.MediaInfo;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.MediaStatusListener;
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;
import com.devbrackets.android.playlistcore.service.ServiceCallbacks;
import com.devbrackets.android.playlistcore.util.MediaProgressPoll;
import com.devbrackets.android.playlistcore.util.MediaWifiLock;

/**
 * Plays the manager's current item through the first of the manager's players that handles it.
 * State changes, item changes and progress go to the manager; the session, the media controls and
 * the notification follow every state change.
 */
public class DefaultPlaylistHandler<I extends PlaylistItem, M extends BasePlaylistManager<I>> implements PlaylistHandler<I>, MediaStatusListener<I> {

    /** Told when playback moves to another player. */
    public interface Listener<I extends PlaylistItem> {
        void onMediaPlayerChanged(MediaPlayerApi<I> oldPlayer, MediaPlayerApi<I> newPlayer);
    }

    private static final int NOTIFICATION_ID = 1564;

    protected final M playlistManager;
    protected ServiceCallbacks serviceCallbacks;

    private final Context context;
    private final Class<? extends Service> serviceClass;
    private final ImageProvider<? super I> imageProvider;
    private final PlaylistNotificationProvider notificationProvider;
    private final MediaSessionProvider mediaSessionProvider;
    private final MediaControlsProvider mediaControlsProvider;
    private final AudioFocusProvider<I> audioFocusProvider;
    private final Listener<I> listener;
    private final MediaWifiLock wifiLock;
    private final MediaProgressPoll mediaProgressPoll = new MediaProgressPoll(this::updateProgress);
    private final MediaProgress currentMediaProgress = new MediaProgress(0, 0, 0);
    private final MediaInfo mediaInfo = new MediaInfo();

    private MediaPlayerApi<I> currentMediaPlayer;
    private I currentPlaylistItem;
    private PlaybackState currentPlaybackState = PlaybackState.STOPPED;
    private long seekToPosition = -1;
    private boolean startPaused;
    private boolean pausedForSeek;

    public DefaultPlaylistHandler(Context context, Class<? extends Service> serviceClass, M playlistManager,
                                  ImageProvider<? super I> imageProvider, PlaylistNotificationProvider notificationProvider,
                                  MediaSessionProvider mediaSessionProvider, MediaControlsProvider mediaControlsProvider,
                                  AudioFocusProvider<I> audioFocusProvider, Listener<I> listener) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.playlistManager = playlistManager;
        this.imageProvider = imageProvider;
        this.notificationProvider = notificationProvider;
        this.mediaSessionProvider = mediaSessionProvider;
        this.mediaControlsProvider = mediaControlsProvider;
        this.audioFocusProvider = audioFocusProvider;
        this.listener = listener;
        this.wifiLock = new MediaWifiLock(context);
    }

    public Context getContext() {
        return context;
    }

    public MediaWifiLock getWifiLock() {
        return wifiLock;
    }

    public MediaProgressPoll getMediaProgressPoll() {
        return mediaProgressPoll;
    }

    public AudioFocusProvider<I> getAudioFocusProvider() {
        return audioFocusProvider;
    }

    @Override
    public MediaProgress getCurrentMediaProgress() {
        return currentMediaProgress;
    }

    @Override
    public void setup(ServiceCallbacks serviceCallbacks) {
        this.serviceCallbacks = serviceCallbacks;
        audioFocusProvider.setPlaylistHandler(this);
    }

    @Override
    public void tearDown() {
        if (currentPlaybackState != PlaybackState.STOPPED) {
            releasePlayback();
            setPlaybackState(PlaybackState.STOPPED);
        }
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        mediaSessionProvider.getMediaSession().release();
    }

    @Override
    public boolean isPlaying() {
        return currentMediaPlayer != null && currentMediaPlayer.isPlaying();
    }

    /** Resumes a paused item. */
    @Override
    public void play() {
        if (currentMediaPlayer == null || currentPlaybackState != PlaybackState.PAUSED) {
            return;
        }
        currentMediaPlayer.play();
        mediaProgressPoll.start();
        setPlaybackState(PlaybackState.PLAYING);
    }

    @Override
    public void pause(boolean transientPause) {
        if (currentMediaPlayer == null) {
            return;
        }
        if (currentMediaPlayer.isPlaying()) {
            currentMediaPlayer.pause();
        }
        mediaProgressPoll.stop();
        setPlaybackState(PlaybackState.PAUSED);
        if (!transientPause) {
            audioFocusProvider.abandonFocus();
        }
        serviceCallbacks.endForeground(false);
    }

    /** While an item loads, a toggle decides whether it will start paused. */
    @Override
    public void togglePlayPause() {
        if (isPlaying()) {
            pause(false);
        } else if (currentPlaybackState == PlaybackState.RETRIEVING || currentPlaybackState == PlaybackState.PREPARING) {
            startPaused = !startPaused;
        } else {
            audioFocusProvider.requestFocus();
            play();
        }
    }

    @Override
    public void stop() {
        releasePlayback();
        setPlaybackState(PlaybackState.STOPPED);
        currentPlaylistItem = null;
        mediaSessionProvider.getMediaSession().setActive(false);
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        serviceCallbacks.endForeground(true);
        serviceCallbacks.stop();
    }

    @Override
    public void next() {
        playlistManager.next();
        startItemPlayback(0, currentPlaybackState == PlaybackState.PAUSED);
    }

    @Override
    public void previous() {
        playlistManager.previous();
        startItemPlayback(0, currentPlaybackState == PlaybackState.PAUSED);
    }

    @Override
    public void startSeek() {
        if (isPlaying()) {
            pausedForSeek = true;
            currentMediaPlayer.pause();
        }
    }

    /** A seek that arrives while the item loads is applied once it is prepared. */
    @Override
    public void seek(long positionMillis) {
        if (currentPlaybackState == PlaybackState.RETRIEVING || currentPlaybackState == PlaybackState.PREPARING) {
            seekToPosition = positionMillis;
            return;
        }
        if (currentMediaPlayer == null || (currentPlaybackState != PlaybackState.PLAYING
                && currentPlaybackState != PlaybackState.PAUSED && currentPlaybackState != PlaybackState.SEEKING)) {
            return;
        }
        currentMediaProgress.setPosition(positionMillis);
        playlistManager.onProgressUpdated(currentMediaProgress);
        setPlaybackState(PlaybackState.SEEKING);
        currentMediaPlayer.seekTo(positionMillis);
    }

    /**
     * A playing item is paused first (PAUSED is reported; the service stays in the foreground),
     * then the state is RETRIEVING until mediaItemChanged hands the item to a player.
     */
    @Override
    public void startItemPlayback(long positionMillis, boolean startPaused) {
        this.seekToPosition = positionMillis;
        this.startPaused = startPaused;
        this.pausedForSeek = false;
        if (isPlaying()) {
            currentMediaPlayer.pause();
            setPlaybackState(PlaybackState.PAUSED);
        }
        mediaProgressPoll.stop();
        setPlaybackState(PlaybackState.RETRIEVING);
        mediaItemChanged(playlistManager.getCurrentItem());
    }

    /**
     * Reports the item change and starts preparing the item; a null item stops playback.
     */
    protected void mediaItemChanged(I item) {
        if (item == null) {
            stop();
            return;
        }
        currentPlaylistItem = item;
        playlistManager.onPlaylistItemChanged(item, playlistManager.isNextAvailable(), playlistManager.isPreviousAvailable());
        imageProvider.updateImages(item);

        MediaPlayerApi<I> player = null;
        for (MediaPlayerApi<I> candidate : playlistManager.getMediaPlayers()) {
            if (candidate.handlesItem(item)) {
                player = candidate;
                break;
            }
        }
        if (player == null) {
            setPlaybackState(PlaybackState.ERROR);
            return;
        }
        if (player != currentMediaPlayer) {
            if (currentMediaPlayer != null) {
                currentMediaPlayer.stop();
            }
            if (listener != null) {
                listener.onMediaPlayerChanged(currentMediaPlayer, player);
            }
            currentMediaPlayer = player;
        }
        player.setMediaStatusListener(this);
        audioFocusProvider.requestFocus();
        wifiLock.acquire();
        setPlaybackState(PlaybackState.PREPARING);
        player.playItem(item);
    }

    /** Starts the prepared player, or leaves it paused when the item was to start paused. */
    protected void startMediaPlayer(MediaPlayerApi<I> mediaPlayer) {
        if (!startPaused) {
            mediaPlayer.play();
        }
        updateProgress();
        setPlaybackState(startPaused ? PlaybackState.PAUSED : PlaybackState.PLAYING);
        if (!startPaused) {
            mediaProgressPoll.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayerApi<I> mediaPlayer) {
        if (mediaPlayer != currentMediaPlayer) {
            return;
        }
        if (seekToPosition > 0) {
            mediaPlayer.seekTo(seekToPosition);
        }
        seekToPosition = -1;
        startMediaPlayer(mediaPlayer);
    }

    @Override
    public void onSeekComplete(MediaPlayerApi<I> mediaPlayer) {
        if (currentPlaybackState != PlaybackState.SEEKING) {
            return;
        }
        if (pausedForSeek) {
            pausedForSeek = false;
            mediaPlayer.play();
        }
        if (mediaPlayer.isPlaying()) {
            mediaProgressPoll.start();
            setPlaybackState(PlaybackState.PLAYING);
        } else {
            setPlaybackState(PlaybackState.PAUSED);
        }
    }

    /** Moves on to the next item; after the last one playback stops. */
    @Override
    public void onCompletion(MediaPlayerApi<I> mediaPlayer) {
        if (playlistManager.isNextAvailable()) {
            next();
        } else {
            stop();
        }
    }

    /** Reports ERROR and lets go of the foreground, the wifi lock, the progress poll and the focus. */
    @Override
    public boolean onError(MediaPlayerApi<I> mediaPlayer) {
        setPlaybackState(PlaybackState.ERROR);
        serviceCallbacks.endForeground(true);
        wifiLock.release();
        mediaProgressPoll.stop();
        audioFocusProvider.abandonFocus();
        return false;
    }

    protected void setPlaybackState(PlaybackState playbackState) {
        currentPlaybackState = playbackState;
        playlistManager.onPlaybackStateChanged(playbackState);
        updateMediaControls();
    }

    /** Nothing is shown once playback stopped or failed. */
    @Override
    public void updateMediaControls() {
        if (currentPlaylistItem == null || serviceCallbacks == null
                || currentPlaybackState == PlaybackState.STOPPED || currentPlaybackState == PlaybackState.ERROR) {
            return;
        }
        mediaInfo.update(currentPlaylistItem, currentPlaybackState, currentMediaProgress.getPosition(),
                playlistManager.isNextAvailable(), playlistManager.isPreviousAvailable(),
                imageProvider.getNotificationIconRes(), imageProvider.getRemoteViewArtwork(), imageProvider.getLargeNotificationImage());
        MediaSessionCompat mediaSession = mediaSessionProvider.getMediaSession();
        mediaSessionProvider.update(mediaInfo);
        mediaSession.setActive(true);
        mediaControlsProvider.update(mediaInfo, mediaSession);

        Notification notification = notificationProvider.buildNotification(mediaInfo, mediaSession, serviceClass);
        if (currentPlaybackState != PlaybackState.PAUSED) {
            serviceCallbacks.runAsForeground(NOTIFICATION_ID, notification);
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }

    private void updateProgress() {
        if (currentMediaPlayer != null) {
            currentMediaProgress.update(currentMediaPlayer.getCurrentPosition(), currentMediaPlayer.getBufferedPercent(),
                    currentMediaPlayer.getDuration());
            playlistManager.onProgressUpdated(currentMediaProgress);
        }
    }

    private void releasePlayback() {
        mediaProgressPoll.stop();
        if (currentMediaPlayer != null) {
            currentMediaPlayer.stop();
        }
        wifiLock.release();
        audioFocusProvider.abandonFocus();
    }
}
