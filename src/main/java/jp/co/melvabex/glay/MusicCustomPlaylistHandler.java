/*
 * Extends the playlist library's default handler so that an item reaches the library's own item
 * handling only after a remote status check and a per-stream permission check both pass.
 * mediaItemChanged starts checkStatus. A maintenance notice or an update prompt stops playback in
 * the ERROR state after writing flags to ResumeDataStorage. Otherwise checkPermission asks whether
 * the stream may play, and only a permitted reply reaches super.mediaItemChanged through
 * changeMediaItem. Completion and next follow repeat modes read from the same storage, several
 * paths cast the manager to PlaylistManager to log starts and exits, and the nested Builder fills
 * in default providers.
 */
package jp.co.melvabex.glay;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.components.audiofocus.AudioFocusProvider;
import com.devbrackets.android.playlistcore.components.audiofocus.DefaultAudioFocusProvider;
import com.devbrackets.android.playlistcore.components.image.ImageProvider;
import com.devbrackets.android.playlistcore.components.mediacontrols.DefaultMediaControlsProvider;
import com.devbrackets.android.playlistcore.components.mediacontrols.MediaControlsProvider;
import com.devbrackets.android.playlistcore.components.mediasession.DefaultMediaSessionProvider;
import com.devbrackets.android.playlistcore.components.mediasession.MediaSessionProvider;
import com.devbrackets.android.playlistcore.components.notification.DefaultPlaylistNotificationProvider;
import com.devbrackets.android.playlistcore.components.notification.PlaylistNotificationProvider;
import com.devbrackets.android.playlistcore.components.playlisthandler.DefaultPlaylistHandler;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;

import jp.co.melvabex.glay.API.StatusAPIService;
import jp.co.melvabex.glay.API.StreamService;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.status.ApiResponseStatus;
import jp.co.melvabex.glay.model.status.Data;
import jp.co.melvabex.glay.model.status.Latest;
import jp.co.melvabex.glay.model.status.Updated;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.utils.VersionCheckUtils;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicCustomPlaylistHandler<I extends PlaylistItem, M extends BasePlaylistManager<I>> extends DefaultPlaylistHandler<I, M> {

    /**
     * Shared store that the callbacks write and onCompletion and next read: repeat mode,
     * maintenance and update flags and message, lyrics availability, the permission-error flag and
     * the shut-down exit flag.
     */
    private ResumeDataStorage preference;
    /**
     * Kept with the concrete type M because several methods cast it to PlaylistManager. A manager
     * of any other type fails with ClassCastException on those paths.
     */
    private M playlistManager;

    /**
     * Protected, so instances come from Builder.build; the storage is built from the same context
     * that is handed to the superclass.
     */
    protected MusicCustomPlaylistHandler(@NonNull Context context, @Nullable Class<? extends Service> serviceClass, @NonNull M playlistManager, @NonNull ImageProvider<? super I> imageProvider, @NonNull PlaylistNotificationProvider playlistNotificationProvider, @NonNull MediaSessionProvider mediaSessionProvider, @NonNull MediaControlsProvider mediaControlsProvider, @NonNull AudioFocusProvider<I> audioFocusProvider, @Nullable Listener<I> listener) {
        super(context, serviceClass, playlistManager, imageProvider, playlistNotificationProvider, mediaSessionProvider, mediaControlsProvider, audioFocusProvider, listener);
        preference = new ResumeDataStorage(context);
        this.playlistManager = playlistManager;
        Log.d("DefaultPlaylistHandler", "Init Handler");
    }

    /**
     * Does not call super here; the default item handling is deferred to the asynchronous checks,
     * so an item that fails either check is never loaded.
     */
    @Override
    protected void mediaItemChanged(I item) {
        Log.d("DefaultPlaylistHandler", "mediaItemChanged");
        checkStatus(item);

    }

    /**
     * Logs an exit for the finished item first. With Repeat_One, the current item restarts from
     * position 0, not paused. With Repeat_All on the last item, the position goes back to 0 first;
     * for example, at index 2 of a three-item list isNextAvailable is false, so playback resumes
     * at item 0. Every other case uses the library's completion.
     */
    @Override
    public void onCompletion(MediaPlayerApi<I> mediaPlayer) {
        ((PlaylistManager) playlistManager).userLogExited();
        if (preference.isRepeat("Repeat_One")) {
            startItemPlayback(0, false);
        } else if (preference.isRepeat("Repeat_All")) {
            if (!playlistManager.isNextAvailable()) {
                playlistManager.setCurrentPosition(0);
                startItemPlayback(0, false);
            } else
                super.onCompletion(mediaPlayer);
        } else
            super.onCompletion(mediaPlayer);
    }

    /**
     * Wraps to index 0 under Repeat_All like onCompletion; any exception thrown by the library's
     * next is reported as non-fatal instead of reaching the caller.
     */
    @Override
    public void next() {
        if (preference.isRepeat("Repeat_All")) {
            if (!playlistManager.isNextAvailable()) {
                playlistManager.setCurrentPosition(0);
                startItemPlayback(0, false);
            } else {
                try {
                    super.next();
                } catch (Exception e) {
                    CrashReporting.logNonFatalReport(e);
                }
            }
        } else {
            try {
                super.next();
            } catch (Exception e) {
                CrashReporting.logNonFatalReport(e);
            }
        }

    }

    /**
     * The start is logged only after the superclass has started the player.
     */
    @Override
    protected void startMediaPlayer(MediaPlayerApi<I> mediaPlayer) {
        super.startMediaPlayer(mediaPlayer);
        ((PlaylistManager) playlistManager).userLogStartedPlay();
    }

    /**
     * Clears the shut-down exit flag, stops through the manager and publishes ERROR so observers
     * of the manager see the failure; used for status-call errors, maintenance and update prompts.
     */
    private void performMediaError(){
        preference.setMovieExitedByShutDown(false);
        playlistManager.invokeStop();
        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
    }

    /**
     * No scheduler is applied here, unlike getStreamById. Any error from the status call ends in
     * the ERROR state, so an item plays only when the status call succeeds.
     */
    private void checkStatus(I item){
        StatusAPIService.getInstant().getStatus().subscribe(new rx.Subscriber<ApiResponseStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                performMediaError();
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(ApiResponseStatus status) {
                Data data = status.getData();
                Updated updated = data.getUpdated();
                Latest latest = data.getLatest();
                // A maintenance message wins over any version information and stops before the
                // version checks.
                if (data.getMaintenance() != null && data.getMaintenance().getMessage() != null) {
                    preference.setForMaintenanceStatus(true);
                    preference.setMaintenanceMessage(data.getMaintenance().getMessage());
                    performMediaError();
                    return;
                }
                else if (latest != null) {
                    // Update handling runs only when versionCompare returns true for the latest
                    // version against the running version name; otherwise control reaches
                    // checkPermission at the end.
                    if (VersionCheckUtils.versionCompare(data.getLatest().getVersion(), App.getAppVersionName())) {
                        // Stays empty when the update block has no message, and that empty string
                        // is stored as the message.
                        String msg = "";
                        if (updated != null) {
                            if (updated.getMessage() != null)
                                msg = updated.getMessage();
                            if (updated.getForced() != null) {
                                // A forced value of 1 always blocks playback. Any other non-null
                                // value is a cancelable prompt shown once per app version code.
                                if (updated.getForced() == 1) {
                                    preference.setForceUpdate(true);
                                    preference.setMaintenanceMessage(msg);
                                    performMediaError();
                                } else {
                                    // Example: stored code 10 and running code 11 gives a prompt
                                    // and stores 11; on the next item change 11 is not less than
                                    // 11, so playback proceeds to the permission check.
                                    if (preference.getDialogShowedAppVersion() < App.getAppVersionCode()) {
                                        preference.setCancelableUpdate(true);
                                        preference.storeDialogShowedAppVersion(App.getAppVersionCode());
                                        preference.setMaintenanceMessage(msg);
                                        performMediaError();
                                    } else {
                                        checkPermission(item);
                                    }
                                }
                                // Returns so that checkPermission at the end is not called a
                                // second time. When forced is null this return is skipped, and
                                // control reaches checkPermission with no prompt.
                                return;
                            }
                        } else {
                            // With no update block at all, the same once-per-version cancelable
                            // prompt applies, with an empty message.
                            if (preference.getDialogShowedAppVersion() < App.getAppVersionCode()) {
                                preference.setCancelableUpdate(true);
                                preference.storeDialogShowedAppVersion(App.getAppVersionCode());
                                preference.setMaintenanceMessage(msg);
                                performMediaError();
                            } else {
                                checkPermission(item);
                            }
                            return;
                        }
                    }
                }
                // Reached when there is no maintenance message, latest is null, versionCompare is
                // false, or the update block has a null forced value.
                checkPermission(item);
            }
        });
    }

    /**
     * Runs on the IO scheduler and delivers on the main thread. Its only effect is the lyrics
     * flag, which is false on failure. It runs independently of the permission request started
     * just after it, so the two may finish in either order.
     */
    private void getStreamById(int streamId) {
        Injection.provideStreamRepository().getStreamById(App.getSessionId(), streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Stream>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        preference.setHasLyrics(false);
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(Stream stream) {
                        // TextUtils.isEmpty treats null as empty, so missing lyrics also clear the
                        // flag.
                        if (!TextUtils.isEmpty(stream.data.getLyrics()))
                            preference.setHasLyrics(true);
                        else
                            preference.setHasLyrics(false);
                    }
                });
    }

    /**
     * A null item makes no request: it clears the shut-down exit flag, stops, and sets STOPPED
     * rather than ERROR.
     */
    private void checkPermission(I mediaItem) {
        if (mediaItem != null) {
            // The long id is narrowed to int; ids beyond int range wrap before being sent to both
            // requests.
            int id = (int) mediaItem.getId();
            getStreamById(id);
            StreamService.getInstance().getStreamPermissionStatus(id).subscribe(new Subscriber<Stream>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // HTTP-level details are parsed by handleApiResponseError; any other error
                    // only stops playback and reports its message.
                    if (e instanceof RetrofitException)
                        handleApiResponseError((RetrofitException) e);
                    else {
                        onMediaErrorFromResponse();
                        CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                    }
                }

                @Override
                public void onNext(Stream stream) {
                    // Stays 0 when the reply has no feedback block.
                    int code = 0;
                    if (stream.data.isPermitted()) {
                        ((PlaylistManager) playlistManager).updatePlaylist(playlistManager.getCurrentPosition());
                        changeMediaItem(playlistManager.getCurrentItem());
                    } else {
                        Log.d("ServiecOn", "error occured");
                        // Get error from status
                        if (stream.data.getFeedback() != null) {
                            String message = stream.data.getFeedback().getMessage();
                            code = stream.data.getFeedback().getCode();
                            // Feedback code 403001 also records a logged-out exit.
                            if (code == 403001) {
                                ((PlaylistManager) playlistManager).userLogExitedByLoggedOut();
                            }
                            // The shared ErrorMessageProvider carries the code and message for
                            // whatever later shows the error.
                            ErrorMessageProvider errorHandler = ErrorMessageProvider.getInstance(getContext());
                            errorHandler.setErrorCode(code);
                            errorHandler.setErrorMessage(message);
                        } else {
                            // Reset to 0 and an empty message so that a previous error's text does
                            // not remain.
                            ErrorMessageProvider errorHandler = ErrorMessageProvider.getInstance(getContext());
                            errorHandler.setErrorCode(0);
                            errorHandler.setErrorMessage("");
                        }
                        // Same stop-and-ERROR steps as performMediaError, plus the
                        // permission-error flag.
                        preference.setMovieExitedByShutDown(false);
                        preference.setPermissionError(true);
                        playlistManager.invokeStop();
                        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
                    }
                }
            });
        } else {
            preference.setMovieExitedByShutDown(false);
            stop();
            setPlaybackState(PlaybackState.STOPPED);
        }
    }

    /**
     * Hands the item to the default media item handling once playback is permitted.
     */
    private void changeMediaItem(I item) {
        // Must call super: calling this class's mediaItemChanged would start the status and
        // permission checks again.
        super.mediaItemChanged(item);

    }

    /**
     * Parses HTTP error bodies. Code 401010 ends the session. Codes 400021, 400022, 400018 and
     * 400019 enter the same permission-error state as a refused stream. Other codes only stop
     * playback. An errors block without a code also only stops playback.
     */
    private void handleApiResponseError(RetrofitException retrofitException) {
        // Error message check
        if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
            // Any exception while reading the body, including a null result at the toString call,
            // falls back to stopping playback.
            try {
                ApiResponseLoginError errorResult = retrofitException.getErrorBodyAs(ApiResponseLoginError.class);

                CrashReporting.logNonFatalReport(errorResult.toString());
                if (errorResult.getErrors() != null) {
                    if (errorResult.getErrors().getCode() != null) {
                        if (errorResult.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(getContext());
                            errorMessageProvider.setErrorCode(errorResult.getErrors().getCode());
                            errorMessageProvider.setErrorMessage(errorResult.getErrors().getMessage());
                            showSessionError();
                        } else if (errorResult.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS || errorResult.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED
                                || errorResult.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR || errorResult.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                            ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(getContext());
                            errorMessageProvider.setErrorCode(errorResult.getErrors().getCode());
                            errorMessageProvider.setErrorMessage(errorResult.getErrors().getMessage());
                            preference.setMovieExitedByShutDown(false);
                            preference.setPermissionError(true);
                            playlistManager.invokeStop();
                            playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
                        } else {
                            onMediaErrorFromResponse();
                        }
                    } else {
                        onMediaErrorFromResponse();
                    }
                } else {
                    onMediaErrorFromResponse();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onMediaErrorFromResponse();
            }
        } else {
            // Any kind other than HTTP stops playback and reports only the message.
            onMediaErrorFromResponse();
            CrashReporting.logNonFatalReport(retrofitException.getLocalizedMessage());
        }
    }

    /**
     * Logs an error exit and calls stop(); unlike the other failure paths it sets no preference
     * flags and does not publish ERROR.
     */
    private void onMediaErrorFromResponse() {
        ((PlaylistManager) playlistManager).userLogExitedByError();
        stop();
    }

    /**
     * Order: log a logged-out exit, set the exit and permission flags, clear the session, then
     * stop and publish ERROR.
     */
    private void showSessionError() {
        ((PlaylistManager) playlistManager).userLogExitedByLoggedOut();
        preference.setMovieExitedByShutDown(false);
        preference.setPermissionError(true);
        clearSessionId();
        playlistManager.invokeStop();
        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
    }

    /**
     * Delegates to the application object; called from showSessionError.
     */
    public void clearSessionId() {
        //clear session
        App.getApplication().clearSession();
    }


    /**
     * Only the four providers have setters. The listener field is package-private with no setter,
     * so it stays null unless code in the same package sets it.
     */
    public static class Builder<I extends PlaylistItem, M extends BasePlaylistManager<I>> {

        private Context context;
        private Class<? extends Service> serviceClass;
        private M playlistManager;
        private ImageProvider<I> imageProvider;
        PlaylistNotificationProvider notificationProvider = null;
        MediaSessionProvider mediaSessionProvider = null;
        MediaControlsProvider mediaControlsProvider = null;
        AudioFocusProvider<I> audioFocusProvider = null;
        DefaultPlaylistHandler.Listener<I> listener = null;

        public Builder(@NonNull Context context, @Nullable Class<? extends Service> serviceClass, @NonNull M playlistManager, @NonNull ImageProvider<I> imageProvider) {
            this.context = context;
            this.serviceClass = serviceClass;
            this.playlistManager = playlistManager;
            this.imageProvider = imageProvider;
        }

        public void setNotificationProvider(@Nullable PlaylistNotificationProvider notificationProvider) {
            this.notificationProvider = notificationProvider;
        }

        public void setMediaSessionProvider(@Nullable MediaSessionProvider mediaSessionProvider) {
            this.mediaSessionProvider = mediaSessionProvider;
        }

        public void setMediaControlsProvider(@Nullable MediaControlsProvider mediaControlsProvider) {
            this.mediaControlsProvider = mediaControlsProvider;
        }

        public void setAudioFocusProvider(@Nullable AudioFocusProvider<I> audioFocusProvider) {
            this.audioFocusProvider = audioFocusProvider;
        }

        /**
         * Default providers are created inside build, so every build with unset providers gets new
         * default instances.
         */
        public MusicCustomPlaylistHandler<I, M> build() {
            return new MusicCustomPlaylistHandler<>(
                    context,
                    serviceClass,
                    playlistManager,
                    imageProvider,
                    notificationProvider == null ? new DefaultPlaylistNotificationProvider(context) : notificationProvider,
                    mediaSessionProvider == null ? new DefaultMediaSessionProvider(context, serviceClass) : mediaSessionProvider,
                    mediaControlsProvider == null ? new DefaultMediaControlsProvider(context) : mediaControlsProvider,
                    audioFocusProvider == null ? new DefaultAudioFocusProvider<I>(context) : audioFocusProvider,
                    listener);
        }


    }

}
