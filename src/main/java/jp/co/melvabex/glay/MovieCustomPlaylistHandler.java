/*
 * Holds back each playlist item change until two remote checks pass, and only then lets the
 * library's default handler start the item. On mediaItemChanged the handler asks the status
 * service for maintenance and version information, and may stop with an error after recording the
 * reason in ResumeDataStorage. Otherwise it asks the stream service whether the item's id may be
 * played. Only a permitted answer rebuilds the manager's current item and passes it to the
 * superclass, so playback starts asynchronously after both responses. Error paths share the stored
 * flags, the ErrorMessageProvider singleton and the manager, which must be a MoviePlaylistManager
 * for the casts to succeed.
 */
package jp.co.melvabex.glay;

import android.app.Service;
import android.content.Context;
import android.util.Log;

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
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.status.ApiResponseStatus;
import jp.co.melvabex.glay.model.status.Data;
import jp.co.melvabex.glay.model.status.Latest;
import jp.co.melvabex.glay.model.status.Updated;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.utils.VersionCheckUtils;

import rx.Subscriber;

/**
 * Built through Builder; the protected constructor leaves Builder as the route for code outside
 * this package and its subclasses.
 */
public class MovieCustomPlaylistHandler<I extends PlaylistItem, M extends BasePlaylistManager<I>> extends DefaultPlaylistHandler<I, M> {
    /**
     * Persistent flags and messages (maintenance, update, permission error, shutdown exit, shown
     * dialog version) that the error paths write before stopping.
     */
    private final ResumeDataStorage preference;
    /**
     * Kept with the concrete type M so the handler can call invokeStop and getCurrentPosition and
     * cast to MoviePlaylistManager; the same object is also handed to the superclass.
     */
    private final M playlistManager;

    /**
     * Collects the required context, service class, manager and image provider, plus optional
     * providers that build fills with library defaults.
     */
    public static class Builder<I extends PlaylistItem, M extends BasePlaylistManager<I>> {
        private final Context context;
        private final Class<? extends Service> serviceClass;
        private final M playlistManager;
        private final ImageProvider<I> imageProvider;

        PlaylistNotificationProvider notificationProvider = null;

        MediaSessionProvider mediaSessionProvider = null;

        MediaControlsProvider mediaControlsProvider = null;

        AudioFocusProvider<I> audioFocusProvider = null;

        /**
         * Passed through to the superclass as is; build supplies no default for it.
         */
        Listener<I> listener = null;

        public Builder(Context context, Class<? extends Service> serviceClass, M playlistManager, ImageProvider<I> imageProvider) {
            this.context = context;
            this.serviceClass = serviceClass;
            this.playlistManager = playlistManager;
            this.imageProvider = imageProvider;
        }

        /**
         * Sets the {@link PlaylistNotificationProvider} to use
         *
         * @param notificationProvider The provider to show the notifications
         */
        public void setNotificationProvider(PlaylistNotificationProvider notificationProvider) {
            this.notificationProvider = notificationProvider;
        }

        /**
         * Sets the {@link MediaSessionProvider} to use
         *
         * @param mediaSessionProvider The provider to show the media session
         */
        public void setMediaSessionProvider(MediaSessionProvider mediaSessionProvider) {
            this.mediaSessionProvider = mediaSessionProvider;
        }

        /**
         * Sets the {@link MediaControlsProvider} to use
         *
         * @param mediaControlsProvider The provider to show the remote media controls
         */
        public void setMediaControlsProvider(MediaControlsProvider mediaControlsProvider) {
            this.mediaControlsProvider = mediaControlsProvider;
        }

        /**
         * Sets the {@link AudioFocusProvider} to use
         *
         * @param audioFocusProvider The provider to request audio focus
         */
        public void setAudioFocusProvider(AudioFocusProvider<I> audioFocusProvider) {
            this.audioFocusProvider = audioFocusProvider;
        }

        /**
         * Builds the MovieCustomPlaylistHandler using the supplied Context.  If a {@link PlaylistNotificationProvider},
         * {@link MediaSessionProvider}, {@link MediaControlsProvider} and/or {@link AudioFocusProvider} have not been
         * set via their respective setter methods, then default implementations of those classes will be used.
         *
         * @return The configured handler
         */
        public MovieCustomPlaylistHandler<I, M> build() {
            // Each null provider is replaced here; for example, leaving only the media session
            // provider unset yields a DefaultMediaSessionProvider built with the same context and
            // service class.
            return new MovieCustomPlaylistHandler<I, M>(
                    context,
                    serviceClass,
                    playlistManager,
                    imageProvider,
                    (notificationProvider != null ? notificationProvider : new DefaultPlaylistNotificationProvider(context)),
                    (mediaSessionProvider != null ? mediaSessionProvider : new DefaultMediaSessionProvider(context, serviceClass)),
                    (mediaControlsProvider != null ? mediaControlsProvider : new DefaultMediaControlsProvider(context)),
                    (audioFocusProvider != null ? audioFocusProvider : new DefaultAudioFocusProvider<I>(context)),
                    listener);
        }
    }

    protected MovieCustomPlaylistHandler(Context context, Class<? extends Service> serviceClass, M playlistManager, ImageProvider<? super I> imageProvider, PlaylistNotificationProvider notificationProvider, MediaSessionProvider mediaSessionProvider, MediaControlsProvider mediaControlsProvider, AudioFocusProvider<I> audioFocusProvider, Listener<I> listener) {
        super(context, serviceClass, playlistManager, imageProvider, notificationProvider, mediaSessionProvider, mediaControlsProvider, audioFocusProvider, listener);
        // Created from the constructor's context, so storage is ready before the first
        // mediaItemChanged callback.
        preference = new ResumeDataStorage(context);
        this.playlistManager = playlistManager;
    }

    /**
     * Replaces the default handler's immediate start: the item starts later, through
     * changeMediaItem, once the status and permission checks succeed.
     */
    @Override
    protected void mediaItemChanged(I currentItem) {
        checkStatus(currentItem);
    }

    @Override
    public boolean onError(MediaPlayerApi<I> mediaPlayer) {
        // Sets ERROR before releasing the foreground state, the wifi lock, progress polling and
        // audio focus; the item is not retried here.
        setPlaybackState(PlaybackState.ERROR);
        serviceCallbacks.endForeground(true);
        getWifiLock().release();
        getMediaProgressPoll().stop();
        getAudioFocusProvider().abandonFocus();
        return false;
    }

    /**
     * Shared stop path for a failed status request, maintenance and update prompts: it clears the
     * shutdown-exit flag, then stops through the manager and reports ERROR to it.
     */
    private void performMediaError() {
        preference.setMovieExitedByShutDown(false);
        playlistManager.invokeStop();
        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
    }

    /**
     * @param currentItem Current media item
     */
    private void checkStatus(final I currentItem) {
        // Runs asynchronously on each item change; the subscriber decides between stopping with a
        // stored reason and moving on to checkPermission.
        StatusAPIService.getInstant().getStatus().subscribe(new Subscriber<ApiResponseStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed status request stops playback instead of skipping the checks, and the
                // throwable is reported as non-fatal.
                performMediaError();
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(ApiResponseStatus apiResponseStatus) {
                Data data = apiResponseStatus.getData();
                Updated updated = data.getUpdated();
                Latest latest = data.getLatest();

                // Maintenance takes priority over version information: a present message stops
                // playback even if an update is also reported.
                if (data.getMaintenance() != null && data.getMaintenance().getMessage() != null) {
                    preference.setForMaintenanceStatus(true);
                    preference.setMaintenanceMessage(data.getMaintenance().getMessage());
                    performMediaError();
                    return;
                }

                // Update handling runs only when latest is present and versionCompare returns true
                // for its version against the running version name; otherwise control falls to
                // checkPermission at the end.
                if (latest != null && VersionCheckUtils.versionCompare(data.getLatest().getVersion(),
                        App.getAppVersionName())) {
                    // Stays empty unless updated supplies a message, so the stored message may be
                    // blank.
                    String message = "";
                    if (updated != null) {
                        if (updated.getMessage() != null) {
                            message = updated.getMessage();
                        }
                        // When updated exists but forced is null, neither branch runs and there is
                        // no return, so the item goes on to the permission check as if no update
                        // were reported.
                        if (updated.getForced() != null) {
                            // Force update
                            if (updated.getForced() == 1) {
                                // A forced update stops this and every later item change while the
                                // service keeps reporting it, because this path records no shown
                                // version.
                                preference.setForceUpdate(true);
                                preference.setMaintenanceMessage(message);
                                performMediaError();
                            }
                            // Cancellable update
                            else {
                                // Check whether the dialog already displayed for the current
                                // app version or not. If the dialog is already displayed then we
                                // continue to play song otherwise the dialog will be shown.
                                if (preference.getDialogShowedAppVersion() < App.getAppVersionCode()) {
                                    // Worked example: a stored dialog version of 5 and an app
                                    // version code of 6 give 5 < 6, so the flag is set, 6 is
                                    // stored and playback stops; on the next item change 6 < 6 is
                                    // false, so playback continues.
                                    preference.setCancelableUpdate(true);
                                    preference.storeDialogShowedAppVersion(App.getAppVersionCode());
                                    preference.setMaintenanceMessage(message);
                                    performMediaError();
                                } else {
                                    // continue to play song
                                    checkPermission(currentItem);
                                }
                            }
                            return; // no further processing
                        }
                    } else {
                        // Check whether the dialog already displayed for the current app version or
                        // not. If the dialog is already displayed then we continue to play song
                        // otherwise the dialog will be shown.
                        if (preference.getDialogShowedAppVersion() < App.getAppVersionCode()) {
                            // Same once-per-version prompt as the cancellable branch above, but
                            // with an empty message because updated is absent.
                            preference.setCancelableUpdate(true);
                            preference.storeDialogShowedAppVersion(App.getAppVersionCode());
                            preference.setMaintenanceMessage("");
                            performMediaError();
                        } else {
                            // continue to play song
                            checkPermission(currentItem);
                        }
                        return; // no further processing
                    }
                }

                // Reached when there is no maintenance message and no update applies, or when
                // updated lacks a forced value.
                checkPermission(currentItem);
            }
        });
    }

    /**
     * Second check: asks the stream service about the item's id and starts the item only on a
     * permitted answer; a null item stops the handler instead.
     */
    private void checkPermission(I mediaItem) {

        if (mediaItem != null) {
            // The cast keeps only the low 32 bits of the long id, so the service receives that int
            // value.
            int songId = (int) mediaItem.getId();
            StreamService.getInstance().getStreamPermissionStatus(songId).subscribe(new Subscriber<Stream>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Retrofit failures carry a kind and an error body and are sorted by
                    // handleApiResponseError; any other throwable takes the generic error exit and
                    // is reported by its message.
                    if (e instanceof RetrofitException) {
                        handleApiResponseError((RetrofitException) e);
                    } else {
                        onMediaErrorFromResponse();
                        CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                    }
                }

                @Override
                public void onNext(Stream stream) {
                    // Only a permitted item starts, rebuilt with a fresh session URL at its place
                    // in the playing list.
                    if (stream.data.isPermitted()) {
                        ((MoviePlaylistManager) playlistManager).updatePlaylist(playlistManager.getCurrentPosition());
                        // Uses the manager's current item after the rebuild, not the mediaItem
                        // argument, so the refreshed item reaches the superclass.
                        changeMediaItem(playlistManager.getCurrentItem());
                    }

                    /** Stop with an error if playback is not permitted **/
                    if (!stream.data.isPermitted()) {
                        /** Log this error**/
                        Log.d("ServiecOn", "error occured");

                        // The code and message go into the shared ErrorMessageProvider instance;
                        // without feedback they are reset to 0 and empty, so values left from an
                        // earlier error are overwritten.
                        ErrorMessageProvider errorProvider;
                        if (stream.data.getFeedback() != null) {
                            String feedbackMessage = stream.data.getFeedback().getMessage();
                            int feedbackCode = stream.data.getFeedback().getCode();
                            // Only this feedback code also records a logged-out exit with the
                            // manager before the common stop.
                            if (feedbackCode == 403001) {
                                ((MoviePlaylistManager) playlistManager).userLogExitedByLoggedOut();
                            }
                            errorProvider = ErrorMessageProvider.getInstance(getContext());
                            errorProvider.setErrorCode(feedbackCode);
                            errorProvider.setErrorMessage(feedbackMessage);
                        } else {
                            errorProvider = ErrorMessageProvider.getInstance(getContext());
                            errorProvider.setErrorCode(0);
                            errorProvider.setErrorMessage("");
                        }
                        // Same stop sequence as the migration-code branch of
                        // handleApiResponseError: it marks a permission error rather than taking
                        // the generic exit.
                        preference.setMovieExitedByShutDown(false);
                        preference.setPermissionError(true);
                        playlistManager.invokeStop();
                        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
                    }
                }
            });
        } else {
            // No item to check: clear the shutdown flag and stop the handler itself, ending in
            // STOPPED rather than ERROR.
            preference.setMovieExitedByShutDown(false);
            stop();
            setPlaybackState(PlaybackState.STOPPED);
        }
    }

    /**
     * Calls the superclass implementation directly; calling mediaItemChanged here would dispatch
     * to the override and restart the checks.
     */
    private void changeMediaItem(I mediaItem) {
        super.mediaItemChanged(mediaItem);
    }

    /**
     * Handles an API response error by setting the matching error state and stopping playback.
     * @param e The retrofit exception instance
     */
    private void handleApiResponseError(RetrofitException e) {
        // Only HTTP failures have a body to parse; other kinds go straight to the generic exit and
        // are reported by message.
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // Parsing may throw; the catch below turns any such failure into the generic exit.
                ApiResponseLoginError errorBody = e.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(errorBody.toString());
                // Three outcomes by code: session invalid logs out and clears the session, the
                // four migration codes stop with a permission error, and anything else, including
                // a missing errors object or code, takes the generic exit.
                if (errorBody.getErrors() != null) {
                    if (errorBody.getErrors().getCode() != null) {
                        if (errorBody.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            ErrorMessageProvider errorProvider = ErrorMessageProvider.getInstance(getContext());
                            errorProvider.setErrorCode(errorBody.getErrors().getCode());
                            errorProvider.setErrorMessage(errorBody.getErrors().getMessage());
                            showSessionError();
                        }
                        /** if error code neither 400021 nor 400022 nor 400018 nor 400019 nor 401010**/
                        else if (errorBody.getErrors().getCode() != ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS && errorBody.getErrors().getCode() != ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED
                                && errorBody.getErrors().getCode() != ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR && errorBody.getErrors().getCode() != ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                            onMediaErrorFromResponse();
                        }
                        /** if error code is either 400021, 400022,400018 or 400019 but NOT 401010**/
                        else {
                            ErrorMessageProvider errorProvider = ErrorMessageProvider.getInstance(getContext());
                            errorProvider.setErrorCode(errorBody.getErrors().getCode());
                            errorProvider.setErrorMessage(errorBody.getErrors().getMessage());
                            preference.setMovieExitedByShutDown(false);
                            preference.setPermissionError(true);
                            playlistManager.invokeStop();
                            playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
                        }
                    } else {
                        onMediaErrorFromResponse();
                    }
                } else {
                    onMediaErrorFromResponse();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                onMediaErrorFromResponse();
            }
        } else {
            onMediaErrorFromResponse();
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }

    /**
     * Generic exit: records an error exit with the manager and calls the handler's own stop,
     * without setting the permission flag or reporting ERROR to the manager, unlike the other
     * error paths.
     */
    private void onMediaErrorFromResponse() {
        ((MoviePlaylistManager) playlistManager).userLogExitedByError();
        stop();
    }

    /**
     * Marks the session as ended, clears it and stops playback with a permission error.
     */
    private void showSessionError() {
        ((MoviePlaylistManager) playlistManager).userLogExitedByLoggedOut();
        preference.setMovieExitedByShutDown(false);
        preference.setPermissionError(true);
        // The session is cleared only after the logged-out exit and permission flags are recorded,
        // and before the manager is stopped.
        clearSessionId();
        playlistManager.invokeStop();
        playlistManager.onPlaybackStateChanged(PlaybackState.ERROR);
    }

    /**
     * Acts on the application object returned by App.getApplication, not on any field of this
     * handler.
     */
    public void clearSessionId() {
        App.getApplication().clearSession();
    }
}
