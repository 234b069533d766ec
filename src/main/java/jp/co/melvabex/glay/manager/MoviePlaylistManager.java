/*
 * Manages a playlist of movie items on top of the playlist library's list manager. It attaches
 * video players and their on-screen controls, and it turns playback state changes into play
 * counts. Watch time is measured in seconds between a PLAYING state and a later PAUSED, next or
 * previous. When that time passes 30 seconds, a Play for the stream and today's date is stored and
 * the whole stored list is sent through the presenter. All counting state lives in
 * ResumeDataStorage under the key constants below, so the player callbacks share it through
 * storage, not through fields. The presenter's migration callbacks stop playback and push an ERROR
 * state, and the userLog methods send playback events for the current item.
 */
package jp.co.melvabex.glay.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;
import jp.co.melvabex.glay.model.play.Data;
import jp.co.melvabex.glay.model.play.Play;
import jp.co.melvabex.glay.play.PlayContract;
import jp.co.melvabex.glay.play.PlayPresenter;
import jp.co.melvabex.glay.playlist.VideoApi;
import jp.co.melvabex.glay.service.MovieMediaService;
import jp.co.melvabex.glay.userlog.UserLog;
import jp.co.melvabex.glay.userlog.UserLogPlayback;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;

import timber.log.Timber;

public class MoviePlaylistManager extends ListPlaylistManager<MediaItem> implements VideoControlsSeekListener,
        PlayContract.View {
    /**
     * Set by next and previous, which already count the item they leave; while it is true, the
     * PAUSED state that the track change causes does not count a second time. It is cleared on the
     * next PLAYING.
     */
    private boolean isFromNextPrevious = false;
    /**
     * Holds the stored plays list, the total and start play times, the counted flag and the
     * touch-seek flag, each under a key constant of this class.
     */
    private final ResumeDataStorage dataStorage;
    private final Context context;
    /**
     * Used by createPlays without a null check, so it has to be set through setPresenter before
     * any play is counted.
     */
    private PlayContract.Presenter presenter;
    private UserLog userLog;
    /**
     * Storage keys for the counting state kept in dataStorage.
     */
    public static final String PLAYS = "plays_movie";
    public static final String TOTAL_PLAY_TIME = "total_play_time_movie";
    public static final String START_PLAY_TIME = "start_play_time_movie";
    public static final String IS_COUNTED = "is_counted_movie";
    /**
     * Values of the stored play source that getPlayOn compares against; any other stored value is
     * reported as Group.
     */
    public static final String PLAY_ON_RECOMMEND = "Play_On_Recommend";
    public static final String PLAY_ON_PLAYLIST = "Play_On_Playlist";
    public static final String PLAY_ON_GROUP = "Play_On_Group";
    public static final String PLAY_ON_SEARCH = "Play_On_Search";
    public static final String REPEAT_ONE_MOVIE = "Repeat_One_Movie";
    public static final String REPEAT_ALL_MOVIE = "Repeat_All_Movie";
    public static final String CLICK_NEXT_MOVIE = "Click_Next_Movie";
    public static final String TOUCH_SEEK_MOVIE = "Touch_Seek_Movie";

    /**
     * The PlayPresenter is built with this instance as its view and is not kept here; the
     * presenter field is filled only through setPresenter.
     */
    public MoviePlaylistManager(Application application) {

        super(application, MovieMediaService.class);
        this.context = application.getApplicationContext();
        this.dataStorage = new ResumeDataStorage(context);
        new PlayPresenter(Injection.providePlayRepository(), this);

    }

    /**
     * The player is registered first, then its controls are wired, then it listens for playlist
     * updates, so it is a known player before any control or playlist event reaches it.
     */
    public void addVideoApi(VideoApi api) {
        //Registers the new VideoApi to receive and perform updates through
        getMediaPlayers().add(api);

        //Listens for user input on the buttons
        updateVideoControls(api);

        //Listens for playlist/playback updates
        registerPlaylistListener(api);
    }

    /**
     * The listener is cleared and the player unregistered only when its view has controls; a
     * player whose view has none stays registered.
     */
    public void removeVideoApi(VideoApi api) {
        VideoControls controls = api.getVideoView().getVideoControls();
        if (controls != null) {
            controls.setButtonListener(null);
            unRegisterPlaylistListener(api);
            getMediaPlayers().remove(api);
        }
    }

    /**
     * Shows the previous and next buttons, routes their clicks to ControlsListener, and makes this
     * manager the seek listener so that seeks reach onSeekEnded. It does nothing when there is no
     * view or no controls.
     */
    private void updateVideoControls(final VideoApi api) {

        @SuppressWarnings("ConstantConditions")
        NewEMVideoView view = api.getVideoView();
        if (view == null) {
            return;
        }

        VideoControls videoControls = view.getVideoControls();
        if (videoControls != null) {
            videoControls.setPreviousButtonRemoved(false);
            videoControls.setNextButtonRemoved(false);
            videoControls.setButtonListener(new ControlsListener());
            videoControls.setSeekListener(this);
        }
    }

    @Override
    public boolean onSeekStarted() {
        // Returning true reports the seek as handled by this listener.
        invokeSeekStarted();

        return true;
    }

    @Override
    public boolean onSeekEnded(long seekTime) {
        // The user moved the seek bar: the states that follow read and clear this flag.
        dataStorage.setTouchSeek(TOUCH_SEEK_MOVIE, true);
        // The flag is set before the seek is started, so the SEEKING state it triggers already
        // sees it and logs the seek instead of restarting the count.
        invokeSeekEnded(seekTime);

        return true;
    }

    /**
     * Callback after createPlays; the stored list is cleared so the next send holds only plays
     * counted afterwards, and the timing starts from zero.
     */
    @Override
    public void createdPlays(int createdSize) {
        dataStorage.setPlays(PLAYS, null);
        resetPlayTimes();
    }

    @Override
    public void showUserMigrationInProgress(int code, String errorMSG) {
        // Stores the code and message for the error screen, marks a permission error, stops
        // playback and pushes ERROR through onPlaybackStateChanged. ERROR falls to the default
        // case there and only reaches the base class.
        ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(context());
        errorMessageProvider.setErrorCode(code);
        errorMessageProvider.setErrorMessage(errorMSG);
        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    @Override
    public void showUserMigrationFinished(int code, String errorMSG) {
        // Same handling as the in-progress case: the error is stored, playback stops and an ERROR
        // state is published.
        ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(context());
        errorMessageProvider.setErrorCode(code);
        errorMessageProvider.setErrorMessage(errorMSG);
        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    @Override
    public void migrationProcessFailed(int code) {
        // Only the code is stored here; the error message is left as it was.
        ErrorMessageProvider.getInstance(context()).setErrorCode(code);
        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    @Override
    public void setPresenter(PlayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        //not implement
    }

    @Override
    public void showError(String messageID) {
        //not implement
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public MediaItem next() {
        // The item being left is counted before the base class moves the position; the flag keeps
        // the pause caused by the switch from counting again.
        isFromNextPrevious = true;
        MediaItem currentItem = getItem(getCurrentPosition());
        checkAndAddPlays(currentItem);
        return super.next();
    }

    @Override
    public MediaItem previous() {
        isFromNextPrevious = true;
        MediaItem currentItem = getItem(getCurrentPosition());
        checkAndAddPlays(currentItem);
        return super.previous();
    }

    /**
     * Rebuilds every item with a freshly generated stream URL and loads the new list, starting at
     * startPosition. The old items are not changed.
     */
    public void updatePlaylist(int startPosition) {
        List<MediaItem> mediaItems = new ArrayList<>();

        for (MediaItem mediaItem : getItems()) {
            MediaItem newMediaItem = generateMediaItemWithNewStreamUrl(mediaItem);
            mediaItems.add(newMediaItem);
        }

        this.setParameters(mediaItems, startPosition);
    }

    private MediaItem generateMediaItemWithNewStreamUrl(MediaItem mediaItem) {
        // Null album and title become empty strings, and the long id is cast to int both for the
        // sample id and for building the URL.
        Samples.Sample sample = new Samples.Sample(mediaItem.getPlaylistId(), mediaItem.getGroupId(), (int) mediaItem.getId()
                , mediaItem.getAlbum() == null ? "" : mediaItem.getAlbum()
                , mediaItem.getTitle() == null ? "" : mediaItem.getTitle(),
                GenerateURL.getM3U8URL((int) mediaItem.getId()), mediaItem.getArtworkUrl(),
                mediaItem.getPositionInList(),
                mediaItem.getArtist());
        return new MediaItem(sample, false);
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        // The states drive the watch timer. STOPPED and PREPARING restart it, PLAYING records the
        // start position, and PAUSED adds the elapsed time and may count a play. For example,
        // PLAYING at 10 s stores 10; PAUSED at 50 s gives 40 s, which is over 30, so the item is
        // counted.
        switch (playbackState) {
            case STOPPED:
                resetPlayTimes();
                setCountedAsPlay(false);
                break;

            case PREPARING:
                resetPlayTimes();
                setCountedAsPlay(false);
                // A new item starts its progress at zero, so the next PLAYING records a start time
                // of 0.
                if (getCurrentProgress() != null) {
                    getCurrentProgress().setPosition(0);
                }
                break;

            case SEEKING:
                // A seek that did not come from the seek bar is treated like a restart: times are
                // cleared, the counted flag is dropped and the position is set to 0. A seek-bar
                // seek only sends a log, and the following PLAYING replaces the start time with
                // the new position.
                if (!dataStorage.isTouchSeek(TOUCH_SEEK_MOVIE)) {
                    resetPlayTimes();
                    setCountedAsPlay(false);
                    if (getCurrentProgress() != null) {
                        getCurrentProgress().setPosition(0);
                    }
                } else {
                    userLogMoveSeekBar();
                }
                break;

            case PLAYING:
                // The touch-seek flag only covers the states of one seek, so it is cleared once
                // playback runs again.
                if (dataStorage.isTouchSeek(TOUCH_SEEK_MOVIE)) {
                    dataStorage.setTouchSeek(TOUCH_SEEK_MOVIE, false);
                }

                //reset boolean
                isFromNextPrevious = false;
                if (getCurrentProgress() != null) {
                    // The start position is stored in whole seconds; for example, 12,900 ms is
                    // stored as 12.
                    dataStorage.setStartPlayTime(START_PLAY_TIME, (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()));
                }
                break;

            case PAUSED:
                if (getCurrentProgress() != null) {
                    // A pause caused by next or previous is skipped, because those methods counted
                    // already. A pause that belongs to a seek-bar seek only clears the flag. Any
                    // other pause adds the elapsed time and may count the item.
                    if (!isFromNextPrevious) {
                        if (dataStorage.isTouchSeek(TOUCH_SEEK_MOVIE)) {
                            dataStorage.setTouchSeek(TOUCH_SEEK_MOVIE, false);
                        } else {
                            MediaItem currentItem = getCurrentItem();
                            checkAndAddPlays(currentItem);
                        }
                    }
                }
                break;

            default:
                break;
        }
        // The base class still gets every state, so its listeners are notified after the counting
        // above.
        return super.onPlaybackStateChanged(playbackState);
    }

    @Override
    protected PendingIntent createPendingIntent(Application application, Class<? extends Service> service, String action) {
        Intent startIntent = new Intent(application, service);
        startIntent.setAction(action);

        // FLAG_IMMUTABLE exists only from API 23 on, so older versions use FLAG_UPDATE_CURRENT
        // alone. Request code 0 is shared, and each action still gets its own PendingIntent
        // because the intents differ by action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0 Marshmallow or later
            return PendingIntent.getService(application, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(application, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    private void checkAndAddPlays(MediaItem currentItem) {
        if (currentItem == null) {
            return;
        }
        // IS_COUNTED lets one playback session count at most once, until STOPPED, PREPARING or a
        // non-touch seek clears it.
        if (getCurrentProgress() != null && !dataStorage.isCountedAsPlay(IS_COUNTED)) {
            // calculate totalPlayTime
            setUpTotalPlayTime();

            // The threshold is strict: exactly 30 seconds does not count, 31 does.
            if (dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME) > 30) {
                List<Play> validPlays = new ArrayList<>();
                boolean isUpdated = false;
                String playDate = TimeUtils.convertDateWithDashFormat(Calendar.getInstance().getTime());
                //watching time more than 30 seconds
                Play play = new Play(playDate, (int) currentItem.getId(), 1);
                // With no stored list, the empty list made above is used, so the new play is
                // simply appended.
                if (dataStorage.getPlays(PLAYS) != null) {
                    validPlays = dataStorage.getPlays(PLAYS);
                }
                if (!validPlays.isEmpty()) {
                    for (Play item : validPlays) {
                        String itemPlayDate = item.getDate();
                        int itemStreamId = item.getStream_id();
                        // must be same streamId and Date
                        if (itemStreamId == play.getStream_id() && itemPlayDate.equals(play.getDate())) {
                            item.setCount(item.getCount() + 1);
                            isUpdated = true;
                            break;
                        }
                    }
                }
                if (!isUpdated) {
                    validPlays.add(play);
                }
                // The updated list is saved before createPlays, because createPlays reads it back
                // from storage. Times are reset and the flag is set first, so a later pause in the
                // same session adds nothing.
                dataStorage.setPlays(PLAYS, validPlays);
                storePlaybackHistory((int) currentItem.getId());
                resetPlayTimes();
                setCountedAsPlay(true);
                createPlays();
            }
        }
    }

    /**
     * Keeps the three most recent stream ids for the current hubsynch id, oldest first; for
     * example, [1, 2, 3] plus 4 becomes [2, 3, 4]. The same id may appear more than once.
     */
    private void storePlaybackHistory(int currentStreamId) {
        List<Integer> list = dataStorage.getPlaybackHistory("prefs_playback_history_movie", App.getHubsynchId());
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() >= 3) {
            list.remove(0);
        }
        list.add(currentStreamId);

        dataStorage.storePlaybackHistory("prefs_playback_history_movie", App.getHubsynchId(), list);
    }

    /**
     * Writes each stored history id to the debug log; the list is iterated without a null check.
     */
    private void checkPlaybackHistoryData() {
        List<Integer> list = dataStorage.getPlaybackHistory("prefs_playback_history_movie", App.getHubsynchId());
        for (Integer value : list) {
            Timber.d("PlaybackHistoryList %s", value);
        }
    }

    public void createPlays() {
        // Sends the whole stored list, not only the latest play, together with the current session
        // id.
        presenter.createPlays(App.getSessionId(), new Data(dataStorage.getPlays(PLAYS)));
    }

    public void setCountedAsPlay(boolean isCounted) {
        dataStorage.setCountedAsPlay(IS_COUNTED, isCounted);
    }

    private void resetPlayTimes() {
        dataStorage.setTotalPlayTime(TOTAL_PLAY_TIME, 0);
        dataStorage.setStartPlayTime(START_PLAY_TIME, 0);
    }

    /**
     * Adds the seconds since the stored start to the stored total. For example, start 10, position
     * 50 and a previous total of 15 give 55. If the position is behind the start, for instance
     * after a backward seek, the difference is negative and lowers the total.
     */
    public void setUpTotalPlayTime() {

        int totalPlayTime = 0;

        if (getCurrentProgress() != null) {
            int currentPlaybackTime = (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition());
            int startPlayTime = dataStorage.getStartPlayTime(START_PLAY_TIME);
            totalPlayTime = currentPlaybackTime - startPlayTime;

            // Adding a stored zero would change nothing, so this check does not affect the result.
            if (dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME) != 0) {
                totalPlayTime += dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME);
            }
            dataStorage.setTotalPlayTime(TOTAL_PLAY_TIME, totalPlayTime);
        }
    }

    public List<MediaItem> getCurrentPlayingMediaItems() {
        return getItems();
    }

    public UserLogPlayback.PlayOn getPlayOn() {
        // The stored value is read for each comparison; a value matching none of them,
        // PLAY_ON_GROUP included, maps to Group.
        return dataStorage.getPlayOn("Movie_Play_On").equals(PLAY_ON_RECOMMEND) ? UserLogPlayback.PlayOn.Recommend :
                dataStorage.getPlayOn("Movie_Play_On").equals(PLAY_ON_SEARCH) ? UserLogPlayback.PlayOn.Search :
                        dataStorage.getPlayOn("Movie_Play_On").equals(PLAY_ON_PLAYLIST) ? UserLogPlayback.PlayOn.Playlist :
                                UserLogPlayback.PlayOn.Group;
    }

    /**
     * Each userLog method creates a new UserLog and builds its event from the current item id, the
     * Movie type, shuffle off, repeat none, the play source, the group id and the hubsynch id.
     * Nothing is sent when there is no current item.
     */
    public void userLogStartedPlay() {
        userLog = new UserLog(context());
        if (getCurrentItem() != null) {

            UserLogPlayback.StartedPlay pureeLog = new UserLogPlayback.StartedPlay((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Called from the SEEKING state when the seek came from the seek bar.
     */
    public void userLogMoveSeekBar() {
        userLog = new UserLog(context());
        if (getCurrentItem() != null) {
            UserLogPlayback.MovePositionBySeekBar pureeLog = new UserLogPlayback.MovePositionBySeekBar((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    public void userLogFastForwarded() {
        userLog = new UserLog(context());
        if (getCurrentItem() != null) {
            UserLogPlayback.FastForwarded pureeLog = new UserLogPlayback.FastForwarded((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    public void userLogRewindToHeadPosition() {
        userLog = new UserLog(context());
        if (getCurrentItem() != null) {
            UserLogPlayback.RewindToHead pureeLog = new UserLogPlayback.RewindToHead((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    public void userLogRewindToPrevious() {
        userLog = new UserLog(context());
        if (getCurrentItem() != null) {
            UserLogPlayback.RewindToPrevious pureeLog = new UserLogPlayback.RewindToPrevious((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * The exited-by-shutdown flag is cleared even when there is no current item and no event is
     * sent.
     */
    public void userLogExitedByError() {
        userLog = new UserLog(context());
        dataStorage.setMovieExitedByShutDown(false);
        if (getCurrentItem() != null) {
            UserLogPlayback.ExitedByError pureeLog;
            pureeLog = new UserLogPlayback.ExitedByError((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Like userLogExitedByError, the shutdown flag is cleared before anything else, even without a
     * current item.
     */
    public void userLogExitedByLoggedOut() {
        userLog = new UserLog(context());
        dataStorage.setMovieExitedByShutDown(false);
        if (getCurrentItem() != null) {

            UserLogPlayback.ExitedByLoggedOut pureeLog;
            pureeLog = new UserLogPlayback.ExitedByLoggedOut((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Clears the shutdown flag first, like the other exit logs, and then sends the Exited event
     * for the current item.
     */
    public void userLogExited() {
        userLog = new UserLog(context());
        dataStorage.setMovieExitedByShutDown(false);
        if (getCurrentItem() != null) {

            UserLogPlayback.Exited pureeLog;
            pureeLog = new UserLogPlayback.Exited((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Sends an event built earlier, such as the one from
     * createPureeLogConvertibleExitedByShutdown; a null event is skipped.
     */
    public void userLogExitedByShutDown(UserLog.PureeLogConvertible pureeLog) {
        userLog = new UserLog(context());
        if (pureeLog != null) {
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Builds the shutdown event without sending it, so it can be created while a current item
     * exists and sent later; it returns null when there is none.
     */
    public UserLogPlayback.ExitedByShutdown createPureeLogConvertibleExitedByShutdown() {
        if (getCurrentItem() != null) {
            return new UserLogPlayback.ExitedByShutdown((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());

        }
        return null;
    }

    /**
     * Clears the shutdown flag like the other exit logs, then sends a PlayerClosed event when an
     * item is current.
     */
    @SuppressWarnings("unused")
    public void userLogPlayerClosed() {
        userLog = new UserLog(context());
        dataStorage.setMovieExitedByShutDown(false);
        if (getCurrentItem() != null) {
            UserLogPlayback.PlayerClosed pureeLog;
            pureeLog = new UserLogPlayback.PlayerClosed((int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Movie,
                    UserLogPlayback.ShuffleMode.Off,
                    UserLogPlayback.RepeatMode.None,
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
            userLog.sendPlayback(pureeLog);
        }
    }

    /**
     * Routes control clicks to the base manager's invoke methods. Play and pause reports the click
     * as handled. Previous and next invoke the manager and then return false, which reports the
     * click as not handled by this listener. Rewind and fast forward do nothing here and return
     * false.
     */
    private class ControlsListener implements VideoControlsButtonListener {
        @Override
        public boolean onPlayPauseClicked() {
            invokePausePlay();
            return true;
        }

        @Override
        public boolean onPreviousClicked() {
            invokePrevious();
            return false;
        }

        @Override
        public boolean onNextClicked() {
            invokeNext();
            return false;
        }

        @Override
        public boolean onRewindClicked() {
            return false;
        }

        @Override
        public boolean onFastForwardClicked() {
            return false;
        }
    }

}
