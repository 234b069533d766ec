/*
 * Extends the playlist-core list manager for MediaItem so that it also drives video players,
 * counts plays and sends playback events. Players added through addVideoApi get their previous,
 * next and play/pause buttons routed into the manager's invoke* calls. Play counting runs through
 * onPlaybackStateChanged and ResumeDataStorage: PLAYING stores the start position in seconds, and
 * PAUSED, next and previous add the seconds played to a running total. Once that total passes 30
 * seconds, a Play record is stored and sent through the presenter, and createdPlays later clears
 * the stored list. Migration callbacks from the presenter stop playback and raise ERROR, and the
 * userLog* methods report events carrying shuffle, repeat and source read from storage.
 */
package jp.co.melvabex.glay.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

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
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.play.PlayContract;
import jp.co.melvabex.glay.play.PlayPresenter;
import jp.co.melvabex.glay.playlist.VideoApi;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.userlog.UserLog;
import jp.co.melvabex.glay.userlog.UserLogPlayback;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;

public class PlaylistManager extends ListPlaylistManager<MediaItem> implements PlayContract.View, VideoControlsSeekListener {



    /**
     * Keys passed to dataStorage.isRepeat; getRepeatMode checks REPEAT_ONE before REPEAT_ALL.
     */
    public static final String REPEAT_ONE = "Repeat_One";
    public static final String REPEAT_ALL = "Repeat_All";

    /**
     * Storage key for the flag that stops one listening session from being counted twice; it is
     * cleared on stop, restart and prepare.
     */
    public static final String IS_COUNTED = "is_counted";

    public static final String PLAYS = "plays";

    /**
     * Storage keys for the counting clock: the start position in whole seconds and the seconds
     * accumulated before the last pause or skip.
     */
    public static final String START_PLAY_TIME = "start_play_time";
    public static final String TOTAL_PLAY_TIME = "total_play_time";

    public static final String TOUCH_SEEK = "Touch_Seek";
    public static final String CLICK_NEXT = "Click_Next";

    /**
     * Values compared with the string stored under "Play_On"; getPlayOn maps them to
     * UserLogPlayback.PlayOn.
     */
    public static final String PLAY_ON_RECOMMEND = "Play_On_Recommend";
    public static final String PLAY_ON_SEARCH = "Play_On_Search";
    public static final String PLAY_ON_GROUP = "Play_On_Group";
    public static final String PLAY_ON_PLAYLIST = "Play_On_Playlist";

    /**
     * Set by next and previous, which count the current item themselves, and cleared on PLAYING;
     * while set, a PAUSED state does not count the item again.
     */
    private boolean isFromNextPrevious = false;
    private ResumeDataStorage  dataStorage;
    /**
     * Assigned only through setPresenter; createPlays dereferences it, so it must be set before a
     * play is counted.
     */
    private PlayContract.Presenter presenter;

    private UserLog userLog;

    private List<Streams> currentRecommendedMusicList;
    private MediaItem nextPreviousPosition;

    /**
     * The PlayPresenter built here is not kept, because the presenter field is filled only by
     * setPresenter.
     */
    public PlaylistManager(Application application){
        super(application, MediaService.class);
        currentRecommendedMusicList = new ArrayList<>();
        dataStorage = new ResumeDataStorage(getApplication());
        new PlayPresenter( Injection.providePlayRepository(),this);
    }



    /**
     * Order matters: the player joins the list, its controls are wired to this manager, and then
     * it is registered for playlist events.
     */
    public void addVideoApi(VideoApi mediaPlayer) {
        getMediaPlayers().add(mediaPlayer);
        updateVideoControls(mediaPlayer);
        registerPlaylistListener(mediaPlayer);
    }

    /**
     * The button listener is detached when the player's view has controls. The playlist listener
     * and the player are always removed, undoing addVideoApi.
     */
    public void removeVideoApi(VideoApi mediaPlayer) {
        // Clears the listener that updateVideoControls installed, so the controls no longer call
        // back into this manager.
        final VideoControls controls = mediaPlayer.getVideoView().getVideoControls();
        if (controls != null) {
            controls.setButtonListener(null);
        }
        unRegisterPlaylistListener(mediaPlayer);
        getMediaPlayers().remove(mediaPlayer);
    }



    /**
     * Does nothing when the player has no view or the view has no controls; otherwise it shows
     * both skip buttons and gives the controls a fresh ControlsListener.
     */
    private void updateVideoControls(VideoApi mediaPlayer) {
        final NewEMVideoView videoView = mediaPlayer.getVideoView();
        if (videoView == null) {
            return;
        }

        final VideoControls controls = videoView.getVideoControls();
        if (controls != null) {
            controls.setPreviousButtonRemoved(false);
            controls.setNextButtonRemoved(false);
            controls.setButtonListener(new ControlsListener());
        }
    }

    /**
     * Called once the server has taken the plays sent by createPlays; the stored list is dropped
     * so the same counts are not sent again, and the clock is zeroed. The status code is only
     * logged.
     */
    @Override
    public void createdPlays(int statusCode) {
        Log.d("Saved",""+statusCode);
        dataStorage.setPlays(PLAYS,null);
        resetPlayTimes();
    }

    /**
     * Puts the code and message in the shared ErrorMessageProvider, marks the exit as not caused
     * by shutdown and sets the permission error flag. It then stops playback and reports ERROR,
     * which falls to the default branch below before reaching the superclass.
     */
    @Override
    public void showUserMigrationInProgress(int errorCode, String errorMessage) {
        ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(context());
        errorMessageProvider.setErrorCode(errorCode);
        errorMessageProvider.setErrorMessage(errorMessage);

        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    @Override
    public void showUserMigrationFinished(int errorCode, String errorMessage) {
        ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(context());
        errorMessageProvider.setErrorCode(errorCode);
        errorMessageProvider.setErrorMessage(errorMessage);

        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    /**
     * Same sequence as the two migration callbacks above, but only the error code is stored.
     */
    @Override
    public void migrationProcessFailed(int errorCode) {
        ErrorMessageProvider errorMessageProvider = ErrorMessageProvider.getInstance(context());
        errorMessageProvider.setErrorCode(errorCode);
        dataStorage.setMovieExitedByShutDown(false);
        dataStorage.setPermissionError(true);
        invokeStop();
        onPlaybackStateChanged(PlaybackState.ERROR);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    /**
     * Zeroes both counting values; checkAndAddPlays and setUpTotalPlayTime rely on them to start
     * from 0 for a new listening session.
     */
    private void resetPlayTimes(){
        dataStorage.setTotalPlayTime(TOTAL_PLAY_TIME,0);
        dataStorage.setStartPlayTime(START_PLAY_TIME,0);
        Log.d("PlaylistManager","resetPlayTimes");
    }

    @Override
    public void setPresenter(PlayContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showError(String errorMessage) {
        Log.d("Error",errorMessage);
    }

    @Override
    public Context context() {
        return getApplication().getApplicationContext();
    }

    public void setCurrentRecommendedMusicList(List<Streams> currentRecommendedMusicList) {
        this.currentRecommendedMusicList = currentRecommendedMusicList;
    }

    public List<Streams> getCurrentRecommendedMusicList() {
        return currentRecommendedMusicList;
    }

    /**
     * Both seek callbacks pass the event to the playlist and return true, which tells the controls
     * the seek was handled here.
     */
    @Override
    public boolean onSeekStarted() {
        invokeSeekStarted();
        return true;
    }

    @Override
    public boolean onSeekEnded(long seekTime) {
        invokeSeekEnded(seekTime);
        return true;
    }

    /**
     * Attached to each player's controls. Play/pause returns true; previous and next return false
     * after calling the manager, and rewind and fast-forward do nothing.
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
        public boolean onNextClicked(){
            invokeNext();
            return false;
        }

        @Override
        public boolean onRewindClicked() { return false; }

        @Override
        public boolean onFastForwardClicked() {
            return false;
        }
    }

    /**
     * Counts the item that is being left before moving on, so time heard before the skip is not
     * lost.
     */
    @Override
    public MediaItem next() {
        isFromNextPrevious = true;
        checkAndAddPlays(getItem(getCurrentPosition()));
        return super.next();
    }

    @Override
    public MediaItem previous() {
        Log.d("PlaylistManager","previous()");
        isFromNextPrevious = true;
        // Counting is skipped when no position is selected (-1).
        int currentPosition = getCurrentPosition();
        if (currentPosition != -1)
            checkAndAddPlays(getItem(currentPosition));
        return super.previous();
    }


    /**
     * Keeps the counting clock in step with the player and always hands the state on to the
     * superclass at the end.
     */
    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        switch (playbackState){
            // A stop ends the listening session: the time is discarded and the next session may be
            // counted again.
            case STOPPED:
                resetPlayTimes();
                setCountedAsPlay(false);

                break;
            case SEEKING:
                Log.d("PlaybackState","SEEKING "+dataStorage.isTouchSeek(TOUCH_SEEK));
                // A seek counts as a seek-bar move only when the touch flag is set and the
                // position is at least one whole second (for example 999 ms gives 0 s and fails).
                // In that case the accumulated time is kept and the move is logged.
                if (dataStorage.isTouchSeek(TOUCH_SEEK) && getCurrentProgress() != null &&
                        (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()) != 0){
                    dataStorage.setTouchSeek(TOUCH_SEEK,false);
                    userLogMoveSeekBar();
                    break;
                }
                // Any other seek is treated as a restart of the item: the time is discarded,
                // counting is re-armed and the shown progress is set back to 0.
                resetPlayTimes();
                setCountedAsPlay(false);

                if (getCurrentProgress()!=null)
                    getCurrentProgress().setPosition(0);
                break;
            // A new item is loading, so its clock starts empty and it may be counted once.
            case PREPARING:
            case RETRIEVING:
                Log.d("PlaybackState","PREPARING");
                resetPlayTimes();
                setCountedAsPlay(false);

                if (getCurrentProgress()!=null)
                    getCurrentProgress().setPosition(0);
                break;
            case PAUSED:
                Log.d("PlaybackState","PAUSED");
                // Counts at each pause unless a skip is in progress; a pause caused by a touch
                // seek only clears the flag, so dragging the bar does not trigger counting.
                if (getCurrentItem() != null && !isFromNextPrevious){
                    if (!dataStorage.isTouchSeek(TOUCH_SEEK)){
                        checkAndAddPlays(getCurrentItem());
                    } else {
                        dataStorage.setTouchSeek(TOUCH_SEEK, false);
                    }
                }
                break;
            case PLAYING:
                if (dataStorage.isTouchSeek(TOUCH_SEEK)){
                    dataStorage.setTouchSeek(TOUCH_SEEK, false);
                }
                // Playback has resumed after any skip, so later pauses may count again.
                isFromNextPrevious = false;
                if (getCurrentProgress()!=null) {
                    Log.d(START_PLAY_TIME, "" + (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()));
                    // Sets the start of the new stretch in whole seconds, for example 45,300 ms
                    // gives 45. setUpTotalPlayTime subtracts this at the next pause.
                    dataStorage.setStartPlayTime(START_PLAY_TIME, (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()));
                }
                break;
            default:
                break;
        }
        return super.onPlaybackStateChanged(playbackState);
    }

    /**
     * Every action uses request code 0. The intents still stay distinct because the action is part
     * of Intent equality.
     */
    @Override
    protected PendingIntent createPendingIntent(Application application, Class<? extends Service> serviceClass, String action) {
        Intent intent = new Intent(application, serviceClass);
        intent.setAction(action);

        // FLAG_IMMUTABLE exists from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    // Services for UserLog
    public UserLogPlayback.PlayOn getPlayOn() {
        // Any stored value other than recommend, search or playlist, including PLAY_ON_GROUP, maps
        // to Group.
        UserLogPlayback.PlayOn playOn;
        if (dataStorage.getPlayOn("Play_On").equals(PLAY_ON_RECOMMEND))
            playOn = UserLogPlayback.PlayOn.Recommend;
        else if (dataStorage.getPlayOn("Play_On").equals(PLAY_ON_SEARCH))
            playOn = UserLogPlayback.PlayOn.Search;
        else if (dataStorage.getPlayOn("Play_On").equals(PLAY_ON_PLAYLIST))
            playOn = UserLogPlayback.PlayOn.Playlist;
        else
            playOn = UserLogPlayback.PlayOn.Group;
        return playOn;
    }

    public UserLogPlayback.RepeatMode getRepeatMode() {
        UserLogPlayback.RepeatMode repeatMode;
        // If both repeat keys are set, One wins; REPEAT_ALL is reported as Group.
        if (dataStorage.isRepeat(REPEAT_ONE))
            repeatMode = UserLogPlayback.RepeatMode.One;
        else if (dataStorage.isRepeat(REPEAT_ALL))
            repeatMode = UserLogPlayback.RepeatMode.Group;
        else
            repeatMode = UserLogPlayback.RepeatMode.None;
        return repeatMode;
    }

    public UserLogPlayback.ShuffleMode getShuffleMode() {
        UserLogPlayback.ShuffleMode shuffleMode;
        // Shuffle is read under the literal key "SHUFFLE".
        if (dataStorage.isShuffle("SHUFFLE"))
            shuffleMode = UserLogPlayback.ShuffleMode.On;
        else
            shuffleMode = UserLogPlayback.ShuffleMode.Off;
        return shuffleMode;
    }
    // End Services for UserLog

    public void checkAndAddPlays(MediaItem mediaItem){
        // Nothing happens without an item or progress, or when this session was already counted.
        // This last check makes repeated pauses after counting harmless.
        if (mediaItem == null || getCurrentProgress() == null ||
                dataStorage.isCountedAsPlay(IS_COUNTED)) {
            return;
        }
        // Adds the time since the last start to the stored total, even when the threshold is not
        // reached, so short stretches add up. For example, playing 10 to 25 s gives 15, and then
        // playing 25 to 42 s gives 32.
        setUpTotalPlayTime();


        // The total must be strictly over 30 seconds; exactly 30 does not count.
        if (dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME) > 30){
            List<Play> playArrayList = new ArrayList<>();
            boolean needToCreate = true;
            // A candidate record for today's date, this stream and a count of 1.
            Play play = new Play(TimeUtils.convertDateWithDashFormat(Calendar.getInstance().getTime())
                    ,(int)mediaItem.getId(),1);

            if (dataStorage.getPlays(PLAYS)!= null){
                playArrayList = dataStorage.getPlays(PLAYS);
            }

            // Plays of the same stream on the same date are merged by raising the count of the
            // first match, so the list holds at most one record per stream and date.
            for (Play item : playArrayList){
                if (item.getStream_id().equals(play.getStream_id()) && item.getDate().equals(play.getDate())
                        ){
                    item.setCount(item.getCount()+1);
                    needToCreate = false;
                    break;
                }
            }

            if (needToCreate){
                playArrayList.add(play);
            }

            // After the list is stored, the ID goes into the recent history. Then the clock is
            // zeroed, the session is marked counted, and all stored plays are sent.
            dataStorage.setPlays(PLAYS,playArrayList);
            storePlaybackHistory((int)mediaItem.getId());
            resetPlayTimes();
            setCountedAsPlay(true);
            createPlays();
        }
    }

    /**
     * Keeps a rolling history per hubsynch ID; at three or more entries, the oldest one at index 0
     * is dropped first. For example, [5, 7, 9] plus 11 gives [7, 9, 11]. Repeated IDs are allowed.
     */
    private void storePlaybackHistory(int id){
        List<Integer> playbackHistoryList = (dataStorage.getPlaybackHistory("prefs_playback_history_music",App.getHubsynchId()));
        if (playbackHistoryList == null)
            playbackHistoryList = new ArrayList<>();

        if (playbackHistoryList.size() >= 3){
            playbackHistoryList.remove(0);
        }
        playbackHistoryList.add(id);

        dataStorage.storePlaybackHistory("prefs_playback_history_music",App.getHubsynchId(),playbackHistoryList);
    }

    /**
     * Only writes the stored history and hubsynch ID to the log.
     */
    private void checkPlaybackHistoryData(){
        List<Integer> playbackHistory = dataStorage.getPlaybackHistory("prefs_playback_history_music",App.getHubsynchId());

        Log.d("HubsynchId",App.getHubsynchId());

        for (Integer integer : playbackHistory){
            Log.d("PlaybackHistoryList",integer+"");
        }
    }

    /**
     * Sends the whole stored list, not only the latest play, with the current session ID; success
     * comes back through createdPlays.
     */
    public void createPlays(){
        presenter.createPlays(App.getSessionId(),new Data(dataStorage.getPlays(PLAYS)));
    }

    public void setCountedAsPlay(boolean enable){
        dataStorage.setCountedAsPlay(IS_COUNTED,enable);
    }

    /**
     * The played time is the current position in seconds minus the stored start plus the previous
     * total. For example, a position of 42 s, a start of 25 and a total of 15 store 32. The != 0
     * branch only changes what is logged, since adding 0 would give the same result.
     */
    public void setUpTotalPlayTime(){
        if (getCurrentProgress() == null) {
            return;
        }
        Log.d("playedTimeSecBefore",(int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()) +"-"+dataStorage.getStartPlayTime(START_PLAY_TIME));
        int playedTimeSec = (int) TimeUnit.MILLISECONDS.toSeconds(getCurrentProgress().getPosition()) - dataStorage.getStartPlayTime(START_PLAY_TIME);
        Log.d("playedTimeSec",""+playedTimeSec);
        if (dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME)!= 0){
            Log.d("TotalPlayTime","!=0");
            playedTimeSec += dataStorage.getTotalPlayTime(TOTAL_PLAY_TIME);
        } else
            Log.d("TotalPlayTime","==0");

        Log.d("totalPlayTimeSec",""+playedTimeSec);
        dataStorage.setTotalPlayTime(TOTAL_PLAY_TIME,playedTimeSec);
    }

    /**
     * Rebuilds every item with a freshly generated stream URL and then passes the new list and the
     * starting position to setParameters.
     */
    public void updatePlaylist(int position) {
        Log.d("PlaylistManager", "Items size - " + (getItems() != null ? getItems().size() : -1));
        List<MediaItem> mediaItems = new ArrayList<>();
        for(MediaItem item : getItems()) {
            mediaItems.add(generateMediaItemWithNewStreamUrl(item));
        }
        setParameters(mediaItems, position);
    }

    /**
     * Copies the item's fields into a new sample, with a null album or title replaced by "" and
     * the URL rebuilt from the ID alone.
     */
    private MediaItem generateMediaItemWithNewStreamUrl(MediaItem mediaItem) {
        Samples.Sample m3u8UrlAppliedSample;
        m3u8UrlAppliedSample = new Samples.Sample(
                mediaItem.getPlaylistId(),
                mediaItem.getGroupId(),
                (int)mediaItem.getId(),
                mediaItem.getAlbum() == null ? "" : mediaItem.getAlbum(),
                mediaItem.getTitle() == null ? "" : mediaItem.getTitle(),
                GenerateURL.getM3U8URL((int) mediaItem.getId()),
                mediaItem.getArtworkUrl(),
                mediaItem.getPositionInList(),
                mediaItem.getArtist());

        MediaItem item = new MediaItem(m3u8UrlAppliedSample, true);
        Log.d("PlaylistManager", "url - " + item.toString());
        return item;
    }

    /**
     * Returns the manager's own item list as is.
     */
    public List<MediaItem> getCurrentPlayingMediaItems() {
        return getItems();
    }

    /**
     * Each userLog* method makes a new UserLog and sends only when there is a current item. Every
     * event carries the item ID, the Music stream type, the stored shuffle, repeat and source, the
     * group ID and the hubsynch ID.
     */
    public void userLogStartedPlay() {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.StartedPlay(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    /**
     * Called from the SEEKING branch when a touch seek has moved the position.
     */
    public void userLogMoveSeekBar() {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.MovePositionBySeekBar(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    public void userLogFastForwarded() {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.FastForwarded(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    public void userLogRewindToHeadPosition() {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.RewindToHead(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    public void userLogRewindToPrevious() {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.RewindToPrevious(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    /**
     * The three exit loggers clear the exited-by-shutdown flag before sending, even when there is
     * no current item to report.
     */
    public void userLogExitedByError() {
        userLog = new UserLog(getApplication().getApplicationContext());
        dataStorage.setExitedByShutDown(false);
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.ExitedByError(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    public void userLogExitedByLoggedOut() {
        userLog = new UserLog(getApplication().getApplicationContext());
        dataStorage.setExitedByShutDown(false);
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.ExitedByLoggedOut(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    public void userLogExited() {
        userLog = new UserLog(getApplication().getApplicationContext());
        dataStorage.setExitedByShutDown(false);
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.Exited(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

    /**
     * Sends an event that was built earlier, usually by createPureeLogConvertibleExitedByShutdown.
     * Unlike the other exit loggers, it leaves the shutdown flag unchanged.
     */
    public void userLogExitedByShutDown(UserLog.PureeLogConvertible pureeLogConvertible) {
        userLog = new UserLog(getApplication().getApplicationContext());
        if (getCurrentItem() != null) {
            userLog.sendPlayback(pureeLogConvertible);
        }
    }

    /**
     * Returns null when there is no current item, so callers must check for it before sending.
     */
    public UserLogPlayback.ExitedByShutdown createPureeLogConvertibleExitedByShutdown() {
        UserLogPlayback.ExitedByShutdown exitedByShutdown = null;
        if (getCurrentItem() != null) {
            exitedByShutdown = new UserLogPlayback.ExitedByShutdown(
                    (int) getCurrentItem().getId(),
                    UserLogPlayback.StreamType.Music,
                    getShuffleMode(),
                    getRepeatMode(),
                    getPlayOn(),
                    getCurrentItem().getGroupId(),
                    App.getHubsynchId());
        }
        return exitedByShutdown;
    }

    /**
     * Like the exit loggers, it clears the shutdown flag and then reports that the player was
     * closed.
     */
    public void userLogPlayerClosed() {
        userLog = new UserLog(getApplication().getApplicationContext());
        dataStorage.setExitedByShutDown(false);
        if (getCurrentItem() != null) {
            userLog.sendPlayback(new UserLogPlayback.PlayerClosed(
                    (int) getCurrentItem().getId()
                    , UserLogPlayback.StreamType.Music
                    , getShuffleMode()
                    , getRepeatMode()
                    , getPlayOn()
                    , getCurrentItem().getGroupId()
                    , App.getHubsynchId()
            ));
        }
    }

}
