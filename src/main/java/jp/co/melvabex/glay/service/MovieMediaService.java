/*
 * Movie playback service on the playlistcore BasePlaylistService, working on the app-wide
 * MoviePlaylistManager from App. onCreate adds an AudioApi player to that manager, and onDestroy
 * releases and removes all its players after the base teardown. handleRemoteAction routes
 * notification and media-button actions to the playlist handler with user-action logging,
 * including restart-or-previous at 5 s and skipping on a second play/pause press within one
 * second. Exits by shutdown use the movie flags in ResumeDataStorage, which onCreate here does not
 * read back.
 */
package jp.co.melvabex.glay.service;

import android.os.Bundle;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;
import com.devbrackets.android.playlistcore.data.RemoteActions;
import com.devbrackets.android.playlistcore.service.BasePlaylistService;

import java.util.concurrent.TimeUnit;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMediaSessionProvider;
import jp.co.melvabex.glay.CustomPlaylistNotificationProvider;
import jp.co.melvabex.glay.MediaImageProvider;
import jp.co.melvabex.glay.MovieCustomPlaylistHandler;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;
import jp.co.melvabex.glay.playlist.AudioApi;

public class MovieMediaService extends BasePlaylistService<MediaItem, MoviePlaylistManager> {

    ResumeDataStorage perference;
    /**
     * Time in ms of the last play/pause press taken as a single press; 0 until the first press.
     */
    private long lastPressedTime;
    private boolean isNext = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is added to the shared manager, which is why onDestroy releases and clears
        // the manager's players.
        getPlaylistManager().getMediaPlayers().add(new AudioApi(getApplicationContext()));
        perference = new ResumeDataStorage(getApplicationContext());
    }

    @Override
    protected MoviePlaylistManager getPlaylistManager() {
        return App.getMoviePlaylistManager();
    }

    @Override
    protected boolean handleRemoteAction(String action, Bundle extras) {
        // true marks the action as handled; a null or empty action is reported as not handled.
        if (action == null || action.isEmpty()) {
            return false;
        }
        if (RemoteActions.INSTANCE.getACTION_START_SERVICE().equals(action)) {
            // Missing extras give a seek position of -1 and not paused.
            long seekPosition = extras.getLong(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), -1);
            boolean isPaused = extras.getBoolean(RemoteActions.INSTANCE.getACTION_EXTRA_START_PAUSED(), false);

            getPlaylistHandler().startItemPlayback(seekPosition, isPaused);
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_PLAY_PAUSE().equals(action)) {
            getPlaylistHandler().togglePlayPause();

            // With 5000 ms recorded, a press at 5800 ms logs a fast-forward and skips, since 5000
            // is not below 4800, while a press at 6100 ms is recorded as a new single press.
            if (lastPressedTime < System.currentTimeMillis() - 1000) {
                lastPressedTime = System.currentTimeMillis();

            } else {
                getPlaylistManager().userLogFastForwarded();
                getPlaylistHandler().next();
            }
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_PREVIOUS().equals(action)) {
            // Past 5000 ms the current item is restarted by a seek to 0 on the manager; at 3000
            // ms, for example, the previous item plays.
            if (getPlaylistHandler().getCurrentMediaProgress().getPosition() > TimeUnit.SECONDS.toMillis(5)) {
                getPlaylistManager().invokeSeekStarted();
                getPlaylistManager().invokeSeekEnded(0L);

                getPlaylistManager().userLogRewindToHeadPosition();
            } else {

                getPlaylistManager().userLogRewindToPrevious();
                getPlaylistHandler().previous();

            }
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_NEXT().equals(action)) {
            // Unlike the music service, the current progress is not reset before next() is called.
            getPlaylistManager().userLogFastForwarded();
            getPlaylistHandler().next();
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_STOP().equals(action)) {
            getPlaylistManager().userLogPlayerClosed();
            getPlaylistHandler().stop();
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_SEEK_STARTED().equals(action)) {
            //Handles starting the seek
            getPlaylistHandler().startSeek();
            return true;
        }
        if (RemoteActions.INSTANCE.getACTION_SEEK_ENDED().equals(action)) {
            //Handles stopping the seek and jumping to the requested position
            getPlaylistHandler().seek(extras.getLong(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), 0));
            return true;
        }
        return false;
    }

    private MediaItem getMediaItem() {
        return isNext ? getPlaylistManager().next() : getPlaylistManager().previous();
    }

    /**
     * Logs at most one stored remote action per call, NEXT before PREVIOUS, and clears the flag it
     * logged.
     */
    public void sendPureeLog() {
        if (perference.isRemoteAction(RemoteActions.INSTANCE.getACTION_NEXT())) {
            getPlaylistManager().userLogFastForwarded();
            perference.setRemoteAction(RemoteActions.INSTANCE.getACTION_NEXT(), false);
        } else if (perference.isRemoteAction(RemoteActions.INSTANCE.getACTION_PREVIOUS())) {
            getPlaylistManager().userLogRewindToPrevious();
            perference.setRemoteAction(RemoteActions.INSTANCE.getACTION_PREVIOUS(), false);
        }
    }

    @Override
    public void onDestroy() {
        // With the movie shutdown flag already set, an exit record is stored; otherwise only the
        // flag is set.
        if (perference.isMovieExitedByShutDown()) {
            perference.storeMovieExitedByShutdown(getPlaylistManager().createPureeLogConvertibleExitedByShutdown());
        } else {
            perference.setMovieExitedByShutDown(true);
        }
        // Players are released after the base teardown and then removed from the shared manager.
        super.onDestroy();
        for (MediaPlayerApi<MediaItem> player : getPlaylistManager().getMediaPlayers()) {
            player.release();
        }
        getPlaylistManager().getMediaPlayers().clear();
    }

    @Override
    public PlaylistHandler<MediaItem> newPlaylistHandler() {
        // Media controls are refreshed whenever the artwork finishes loading.
        MediaImageProvider imageProvider = new MediaImageProvider(getApplicationContext(), () -> getPlaylistHandler().updateMediaControls());

        CustomPlaylistNotificationProvider notificationProvider = new CustomPlaylistNotificationProvider(getApplicationContext());
        CustomMediaSessionProvider mediaSessionProvider = new CustomMediaSessionProvider(getApplicationContext(), getClass());
        //noinspection unchecked
        MovieCustomPlaylistHandler.Builder customPlaylistHandlerBuilder = new MovieCustomPlaylistHandler.Builder<>(getApplicationContext(), getClass(), getPlaylistManager(), imageProvider);
        customPlaylistHandlerBuilder.setNotificationProvider(notificationProvider);
        customPlaylistHandlerBuilder.setMediaSessionProvider(mediaSessionProvider);

        return customPlaylistHandlerBuilder.build();
    }
}
