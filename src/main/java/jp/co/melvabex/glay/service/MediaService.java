/*
 * Music playback service on the playlistcore BasePlaylistService, working on the app-wide
 * PlaylistManager from App. onCreate adds an AudioApi player to that manager and onDestroy
 * releases and clears its players after the base teardown. handleRemoteAction maps notification
 * and media-button actions onto the playlist handler while logging each user action through the
 * manager. Exits by shutdown are tracked through ResumeDataStorage flags written in onDestroy and
 * replayed in the next onCreate. runAsForeground promotes the service once, typed as media
 * playback from Android Q.
 */
package jp.co.melvabex.glay.service;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;
import com.devbrackets.android.playlistcore.data.RemoteActions;
import com.devbrackets.android.playlistcore.service.BasePlaylistService;

import java.util.concurrent.TimeUnit;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMediaSessionProvider;
import jp.co.melvabex.glay.CustomPlaylistNotificationProvider;
import jp.co.melvabex.glay.MediaImageProvider;
import jp.co.melvabex.glay.MusicCustomPlaylistHandler;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.playlist.AudioApi;

public class MediaService extends BasePlaylistService<MediaItem, PlaylistManager> {

    ResumeDataStorage perference;
    /**
     * Time in ms of the last play/pause press taken as a single press; it starts at 0, so the
     * first press is never a double press.
     */
    private long lastPressedTime;
    private boolean isNext = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Players live on the shared manager, so without the clearing in onDestroy a later
        // onCreate would add a second player beside the first.
        getPlaylistManager().getMediaPlayers().add(new AudioApi(getApplicationContext()));
        perference = new ResumeDataStorage(getApplicationContext());
        // The exit that onDestroy stored when the service last ended without an exit event is
        // sent once playback starts again, then forgotten.
        if (perference.getMusicExitedByShutdown() != null) {
            getPlaylistManager().userLogExitedByShutDown(perference.getMusicExitedByShutdown());
            perference.storeMusicExitedByShutdown(null);
        }
    }

    @Override
    protected PlaylistManager getPlaylistManager() {
        return App.getPlaylistManager();
    }

    @Override
    protected boolean handleRemoteAction(String action, Bundle extras) {
        // Returning true marks the action as handled here; false reports it as not handled.
        if (action == null || action.isEmpty()) {
            return false;
        }
        if (RemoteActions.INSTANCE.getACTION_START_SERVICE().equals(action)) {
            // A missing seek-position extra gives -1 and a missing start-paused extra gives false;
            // both are passed on unchanged.
            long seekPosition = extras.getLong(RemoteActions.INSTANCE.getACTION_EXTRA_SEEK_POSITION(), -1);
            boolean isPaused = extras.getBoolean(RemoteActions.INSTANCE.getACTION_EXTRA_START_PAUSED(), false);

            getPlaylistHandler().startItemPlayback(seekPosition, isPaused);
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_PLAY_PAUSE().equals(action)) {

            getPlaylistHandler().togglePlayPause();

            // Every press toggles playback, and a press within 1000 ms of the recorded time also
            // logs a fast-forward and moves to the next item. With 10000 ms recorded, presses at
            // 10600 and 10900 both skip because the time is not updated on a skip, while one at
            // 11200 is recorded as a new single press.
            if (lastPressedTime < System.currentTimeMillis() - 1000) {
                Log.d("RemoteAction", "you pressed one");
                lastPressedTime = System.currentTimeMillis();

            } else {
                Log.d("RemoteAction", "you pressed two");
                getPlaylistManager().userLogFastForwarded();
                getPlaylistHandler().next();
            }
            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_PREVIOUS().equals(action)) {
            Log.d("RemoteAction", "ACTION_PREVIOUS");
            // Past 5 s, e.g. at 7000 ms, the current item restarts through a seek to 0 on the
            // manager; at 5000 ms or less the previous item plays.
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
            Log.d("RemoteAction", "ACTION_NEXT");
            getPlaylistManager().userLogFastForwarded();
            // The manager's progress position is set to 0 before next() is called; a null progress
            // is left alone.
            if (getPlaylistManager().getCurrentProgress() != null) {
                getPlaylistManager().getCurrentProgress().setPosition(0L);
            }
            getPlaylistHandler().next();

            return true;
        }

        if (RemoteActions.INSTANCE.getACTION_STOP().equals(action)) {
            Log.d("log", "RemoteActions.ACTION_STOP");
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

    /**
     * Logs at most one stored remote action per call, NEXT taking precedence over PREVIOUS, and
     * clears the flag it logged so that action is not logged again.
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

    private MediaItem getMediaItem() {
        return isNext ? getPlaylistManager().next() : getPlaylistManager().previous();
    }

    @Override
    public void onDestroy() {
        Log.d("log", "media service destroy");
        // With the shutdown flag already set, an exit record is stored for the next onCreate to
        // send; otherwise the flag is only set, so the record is stored at a later destroy that
        // finds it set.
        perference.setIsMediaServiceDestroy(true);
        if (perference.isExitedByShutDown()) {
            perference.storeMusicExitedByShutdown(getPlaylistManager().createPureeLogConvertibleExitedByShutdown());
        } else {
            perference.setExitedByShutDown(true);
        }

        // Players are released after the base class has torn down and are then removed from the
        // shared list.
        super.onDestroy();
        for (MediaPlayerApi<MediaItem> player : getPlaylistManager().getMediaPlayers()) {
            player.release();
        }
        getPlaylistManager().getMediaPlayers().clear();
    }

    @Override
    public PlaylistHandler<MediaItem> newPlaylistHandler() {
        // When artwork finishes loading, the handler's media controls are refreshed.
        MediaImageProvider imageProvider = new MediaImageProvider(getApplicationContext(), new MediaImageProvider.OnImageUpdatedListener() {
            @Override
            public void onImageUpdated() {
                getPlaylistHandler().updateMediaControls();
            }
        });

        CustomPlaylistNotificationProvider notificationProvider = new CustomPlaylistNotificationProvider(getApplicationContext());
        CustomMediaSessionProvider mediaSessionProvider = new CustomMediaSessionProvider(getApplicationContext(), getClass());
        //noinspection unchecked
        MusicCustomPlaylistHandler.Builder customPlaylistHandlerBuilder = new MusicCustomPlaylistHandler.Builder<>(getApplicationContext(), getClass(), getPlaylistManager(), imageProvider);
        customPlaylistHandlerBuilder.setNotificationProvider(notificationProvider);
        customPlaylistHandlerBuilder.setMediaSessionProvider(mediaSessionProvider);

        return customPlaylistHandlerBuilder.build();
    }

    @Override
    public void runAsForeground(int notificationId, Notification notification) {
        // inForeground limits startForeground to the first call; the media playback type argument
        // exists only from Android Q.
        if (!getInForeground()) {
            setInForeground(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(notificationId, notification);
            }
        }
    }

}
