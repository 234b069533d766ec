/*
 * Plays a list of movie streams full screen in landscape and hands playback to and from a Google
 * Cast device. onCreate reads the intent extras and builds the playlist in the shared
 * MoviePlaylistManager. It then checks the Wi-Fi-only setting before starting local playback or
 * loading the same queue on the cast device. Playlist callbacks save and restore a per-stream seek
 * position in ResumeDataStorage. Cast callbacks keep the local controls in step with the remote
 * player and run a permission check when the cast queue moves to another item. Permission and
 * session failures end in dialogs whose buttons stop MovieMediaService and close the screen.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.melvabex.glay.API.StreamService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.cast.GoogleCastProvider;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.playlist.VideoApi;
import jp.co.melvabex.glay.service.MovieMediaService;
import jp.co.melvabex.glay.streamticket.StreamTicketsActivity;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.utils.TrackerUtils;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;
import jp.co.melvabex.livestreamingvideosample.ui.VideoControlsView;

import rx.Subscriber;

import timber.log.Timber;

public class MoviePlayerActivity extends BaseActivity implements PlaylistListener<MediaItem>,
      OnPreparedListener, OnCompleteListener, GoogleCastProvider.OnCastSessionListener,
      GoogleCastProvider.OnRemoteMediaClientListener,
      VideoControlsView.OnCustomControlListener,
      VideoControlsView.OnCastControlListener
{
   /**
    * Passed to playlistManager.setId each time the playlist is rebuilt.
    */
   public final static int PLAYLIST_ID = 6;
   public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

   public static final String REPEAT_ONE_MOVIE = "Repeat_One_Movie";
   public static final String REPEAT_ALL_MOVIE = "Repeat_All_Movie";
   public static String PREF_KEY_SEEK_POSITION = "position";
   public static String PREF_KEY_DURATION = "duration";
   public static String EXTRA_KEY_SEEK_POSITION = "current_position";
   public static String EXTRA_PLAYER_STATE = "is_state";
   public static String EXTRA_IS_FROM_CHOSE = "is_chose";

   public static final String EXTRA_GROUP_TITLE = "GROUP_TITLE";
   public static final String EXTRA_INDEX = "EXTRA_INDEX";
   public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
   public static final String EXTRA_LARGE_IMAGE_URL = "EXTRA_LARGE_IMAGE_URL";
   public static final String EXTRA_SONG_TITLE = "SONG_TITLE";
   public static final String EXTRA_IS_FROM_SEARCH = "from_search";
   public static final String EXTRA_IS_FROM_RECOMMENDS = "from_recommends";
   public static String EXTRA_IS_FROM_MOVIE = "from_movie";

   private static final int REQUEST_CODE_LOGIN = 1;
   private static final int REQUEST_CODE_MOVIE = 2;
   /**
    * Compared with error codes from the permission API response and from ErrorMessageProvider to
    * route to a session dialog.
    */
   private static final int SESSION_ERROR_CODE = 401010;

   /**
    * True between onStart and onDestroy; error dialogs, cast progress and cast status handling run
    * only while it is set.
    */
   public boolean isActivityActive = false;
   protected boolean pausedInOnStop = false;
   ResumeDataStorage resumeDataStorage;
   /**
    * Key under which the current stream's duration is stored, built as id plus "duration"; set
    * when a playlist item becomes current.
    */
   String durationKey;
   /**
    * Stream id whose seek position and duration are read and saved; comes from the intent, then
    * from each playlist item change or from the cast queue.
    */
   int id;
   /**
    * Set only when the Wi-Fi-only setting is on and the device is on mobile data; once true,
    * startPlay does nothing.
    */
   private boolean isNetworkConnected = false;
   private boolean isFromSearch;
   private boolean isFromMovieRecommended = false;
   private String largeImageUrl;
   private String songTitle;
   /**
    * False after startPlay and true once the playlist reports an item change;
    * goToStreamTicketScreen then takes the id and index from the manager's current item instead of
    * the fields.
    */
   private boolean isPlayFromService = false;
   private GoogleCastProvider googleCastProvider;
   private VideoApi videoApi;
   /**
    * Cast queue built from the same list handed to the playlist manager, in the same order, so a
    * queue index and a playlist position name the same item.
    */
   private MediaQueueItem[] mediaQueueItems;
   /**
    * Set when the user seeks while casting, so the next cast progress update is skipped.
    */
   private boolean isSeekBarTouched = false;
   /**
    * True while this screen has itself loaded a queue on the cast device; together with
    * isMetaDataUpdated it decides whether onQueueStatusUpdated keeps the remote session.
    */
   private boolean isCastForNewPlay = false;
   /**
    * Set by each metadata update and cleared by the next queue status update that gets past its
    * checks.
    */
   private boolean isMetaDataUpdated = false;

   @BindView(R.id.streamingVideo)
   NewEMVideoView emVideoView;
   @BindView(R.id.repeatLayout)
   LinearLayout repeatLayout;
   @BindView(R.id.btnRepeatOff)
   ImageButton btnRepeatOff;
   @BindView(R.id.btnRepeatOne)
   ImageButton btnRepeatOne;
   @BindView(R.id.btnRepeatAll)
   ImageButton btnRepeatAll;
   @BindView(R.id.reloadLayout)
   LinearLayout reloadLayoutView;

   /**
    * Resume position for id, loaded by setUpCurrentPosition and refreshed from the player by
    * saveSeekPosition.
    */
   private int currentPosition;
   protected int selectedIndex;
   protected MoviePlaylistManager playlistManager;
   /**
    * Last permission-related dialog; while it is showing, a STOPPED state does not close the
    * screen, so the dialog's own buttons decide what happens.
    */
   private AlertDialog permissionDialog;
   private boolean isShowingError = false;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);


      // requestWindowFeature has to run before setContentView, so all window setup comes before
      // the layout is set.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {

         getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bar));

      }
      setContentView(R.layout.activity_video_view);
      ButterKnife.bind(this);

      resumeDataStorage = new ResumeDataStorage(this);
      setListener(this);
      // Extras are read before init because setupPlaylistManager uses selectedIndex and
      // isFromMovieRecommended, and the connection check reads seek data under id.
      retrieveExtras();
      init();
   }

   /**
    * With the stored Wi-Fi-only setting on, no network info shows the reload layout, a connected
    * mobile network shows a dialog that closes the screen, and any other state starts playback.
    * With the setting off, playback starts at once.
    */
   private void checkForConnectionState()
   {
      NetworkInfo info = NetworkUtils.getNetworkInfo(this);
      if (resumeDataStorage.isWifiOn(getString(R.string.WIFI_STATE)))
      {
         if (info == null)
         {
            showReloadLayout();
         } else if (info.isConnected() && (info.getType() == ConnectivityManager.TYPE_MOBILE))
         {
            // Marks the mobile case, so startPlay stays a no-op even if reload is tapped later.
            isNetworkConnected = true;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
            alertDialog.setTitle(R.string.label_error)
                    .setMessage(R.string.need_to_connect_wifi)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) ->
                    {
                       dialog.dismiss();
                       finish();
                    }).show();
         } else
         {
            startPlay();
         }
      } else
      {
         startPlay();
      }
   }

   @Override
   protected void onStop()
   {
      super.onStop();
   }


   @Override
   protected void onStart()
   {
      super.onStart();
      isActivityActive = true;
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      // Local playback is paused only when not casting, so a cast device keeps playing while this
      // screen is in the background.
      if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING && !isCastConnected())
      {
         playlistManager.invokePausePlay();
      }
      // Listeners removed here are added back in onResume.
      playlistManager.unRegisterPlaylistListener(this);
      googleCastProvider.setCastSessionListener(null);
      googleCastProvider.removeRemoteMediaProgressListener();
   }

   @Override
   public void onBackPressed()
   {
      super.onBackPressed();
      if (emVideoView.isPlaying())
      {
         pausedInOnStop = true;
         emVideoView.pause();
      }

      // The position is saved under the current id before MovieMediaService is stopped, so the
      // next start of this stream resumes from it.
      saveSeekPosition();

      try
      {
         // Logging failures are caught so they cannot block the service stop below.
         playlistManager.userLogPlayerClosed();
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      stopPlayback();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      playlistManager.registerPlaylistListener(this);
      if (googleCastProvider != null)
      {
         googleCastProvider.setCastSessionListener(this);
      }


   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      isActivityActive = false;
   }

   /**
    * A null videoApi means startPlay never got past its checks, so the connection check runs
    * again; otherwise the existing playlist is played again through the manager.
    */
   @OnClick(R.id.btnReload)
   public void reloadMovie()
   {
      isShowingError = false;
      hideReloadLayout();
      if (videoApi == null)
      {
         checkForConnectionState();
      } else
      {
         playlistManager.play(0, false);
      }
   }

   @Override
   public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious)
   {
      // Marks that the manager now drives the current item, which goToStreamTicketScreen uses to
      // pick the id and index.
      isPlayFromService = true;
      Timber.d("GoogleCastProvider onPlaylistItemChanged");
      // When casting, the cast device is moved to the manager's current position unless it already
      // plays this stream id.
      if (currentItem != null && googleCastProvider != null && googleCastProvider.isCastConnected()
              && !googleCastProvider.isCurrentPlayingItem((int) currentItem.getId()))
      {
         googleCastProvider.updateRemoteCasting(playlistManager.getCurrentPosition());
      }

      if (currentItem != null)
      {
         // An outgoing item's position is saved before id changes, so it goes under its own key
         // (the tapped movie has played nothing here yet). The new item is then seeked to its own
         // stored position, e.g. key "57position" for id 57.
         if (id != currentItem.getId())
         {
            saveSeekPosition();
         }
         id = (int) currentItem.getId();
         // durationKey follows the new id, so later duration stores in onPlaybackStateChanged go
         // under the new item.
         durationKey = id + PREF_KEY_DURATION;
         setUpCurrentPosition();
         // Seeks the newly current item to the resume position that setUpCurrentPosition just
         // loaded.
         playlistManager.invokeSeekEnded(currentPosition);
      }

      // Each item change records a screen view, using a search-specific screen name when the
      // screen was opened from search, and a play event labelled with the item id.
      if (currentItem != null)
      {
         if (isFromSearch)
         {
            TrackerUtils.getInstance(this).setScreenTracker(getString(R.string.tracker_movie_player_search, currentItem.getId()));
         } else
         {
            TrackerUtils.getInstance(this).setScreenTracker(getString(R.string.tracker_movie_player, currentItem.getId()));
         }

         String label = String.format(getString(R.string.tracker_event_play_label), currentItem.getId());
         TrackerUtils.getInstance(this).setEventTracker(getString(R.string.tracker_event_category_playstream), getString(R.string.tracker_event_play_action, "MOVIE"), label, 1L);
      }
      return false;
   }

   @Override
   public boolean onPlaybackStateChanged(PlaybackState state)
   {
      // Duration is read before the state is handled so it can be stored at the end, whatever the
      // state.
      int duration = (int) emVideoView.getDuration();
      if (state == PlaybackState.STOPPED)
      {
         // While a permission dialog is visible the screen stays open, and the dialog's buttons
         // stop playback and finish instead.
         if (permissionDialog == null || !permissionDialog.isShowing())
         {
            finish();
            if (isCastConnected())
            {
               googleCastProvider.stopRemoteCasting();
            }
         }
      } else if (state == PlaybackState.ERROR)
      {
         // Dialogs and the reload layout are shown only between onStart and onDestroy, but a cast
         // session is stopped either way.
         if (isActivityActive)
         {
            // The flag set by checkIsPermitted picks the permission dialog over the reload layout.
            // It is then cleared, so the next error shows the reload layout unless the flag is set
            // again.
            if (resumeDataStorage.hasPermissionError())
            {
               showContentPermissionDialog();
               resumeDataStorage.setPermissionError(false);
            } else
            {
               isShowingError = true;
               showReloadLayout();
            }
         }
         if (isCastConnected())
         {
            googleCastProvider.stopRemoteCasting();
         }
      }
      // The duration is stored once per key: for example, a stored 0 and a player duration of
      // 183000 stores 183000, and later calls leave it alone. setUpCurrentPosition uses it to
      // restart finished movies.
      if (resumeDataStorage.getMovieDuration(durationKey) <= 0 && duration > 0)
      {
         resumeDataStorage.storeMovieDuration(durationKey, duration);
      }
      return true;
   }

   /**
    * Picks a dialog from the code saved in ErrorMessageProvider: no plan, no ticket, the migration
    * states, the session code, or else a plain dialog with the saved message. Each branch stores
    * its dialog in permissionDialog, which keeps a STOPPED state from closing the screen
    * underneath it.
    */
   private void showContentPermissionDialog()
   {
      String errorMessage = ErrorMessageProvider.getInstance(this).getErrorMessageAndCode();
      int errorCode = ErrorMessageProvider.getInstance(this).getErrorCode();
      if (errorCode == ErrorMessageProvider.PERMIT_ERROR_NO_PLAN)
      {
         showNoPlanErrorDialog();
      } else if (errorCode == ErrorMessageProvider.PERMIT_ERROR_NO_TICKET)
      {
         showNoTicketErrorDialog(errorMessage);
      } else if (errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS)
      {
         showMigrationInProgressDialog();
      }else if(errorCode==ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED){
         showMigrationFinishedDialog();
      }else if(errorCode==ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR || errorCode==ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR){
         showMigrationProcessFailedDialog(errorMessage);
      }
      else if (errorCode == SESSION_ERROR_CODE)
      {
         showSessionErrorDialog(getString(R.string.session_error));
      } else
      {
         AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
         alertDialog.setCancelable(false)
                 .setMessage(errorMessage)
                 .setPositiveButton(R.string.ok, (dialog, which) ->
                 {
                    stopPlayback();
                    finish();
                 });
         permissionDialog = alertDialog.create();
         permissionDialog.show();
      }
   }

   /**
    * Unlike showPlaySessionErrorDialog, this offers no login; OK only stops the media service and
    * closes the screen.
    */
   @Override
   public void showSessionErrorDialog(String errorMessage)
   {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setMessage(errorMessage)
              .setCancelable(false)
              .setPositiveButton(R.string.ok, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();

   }

   /**
    * Cancel closes the screen; the buy button closes it and opens the ticket screen for the
    * current stream.
    */
   private void showNoTicketErrorDialog(String errorMessage)
   {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setCancelable(false)
              .setMessage(errorMessage)
              .setNegativeButton(R.string.cancel, (dialog, which) ->
              {
                 stopPlayback();
                 dialog.dismiss();
                 finish();
              })
              .setPositiveButton(R.string.label_buy, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
                 // finish only marks the activity to close, so the ticket screen can still be
                 // started after it.
                 goToStreamTicketScreen();
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();
   }
   @Override
   protected void showMigrationInProgressDialog(){
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setCancelable(false)
              .setMessage(getString(R.string.migration_in_progress))
              .setPositiveButton(R.string.label_close, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();
   }

   @Override
   protected void showMigrationFinishedDialog(){
      // The session is cleared as soon as the dialog is built, before the user taps close.
      App.getApplication().clearSession();
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setCancelable(false)
              .setMessage(getString(R.string.migration_process_completed))
              .setPositiveButton(R.string.label_close, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();
   }

   protected void showMigrationProcessFailedDialog(String errorMessage){
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setCancelable(false)
              .setMessage(errorMessage)
              .setPositiveButton(R.string.label_close, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();
   }

   /**
    * Uses the manager's current item and position once the playlist has reported an item change,
    * otherwise the id and selectedIndex fields.
    */
   private void goToStreamTicketScreen()
   {
      if (isPlayFromService && playlistManager.getCurrentItem() != null)
      {
         startActivity(StreamTicketsActivity.newIntent(this, (int) playlistManager.getCurrentItem()
                 .getId(),playlistManager.getCurrentPosition()));
      } else
      {
         startActivity(StreamTicketsActivity.newIntent(this, id, selectedIndex));
      }
      stopPlayback();
   }

   /**
    * Cancel just closes; the other button closes and opens the in-app purchase screen.
    */
   private void showNoPlanErrorDialog()
   {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
      alertDialog.setCancelable(false)
              .setMessage(getString(R.string.erro_paid_member_only))
              .setNegativeButton(R.string.cancel, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
              })
              .setPositiveButton(R.string.register_as_paid_member, (dialog, which) ->
              {
                 dialog.dismiss();
                 stopPlayback();
                 finish();
                 startActivity(InAppProductsActivity.newIntent(this));
              });
      permissionDialog = alertDialog.create();
      permissionDialog.show();
   }

   /**
    * getExtras is used without a null check, so the intent must carry extras; missing keys default
    * to index 0, id 0 and false.
    */
   protected void retrieveExtras()
   {
      Bundle extra = getIntent().getExtras();
      selectedIndex = extra.getInt(EXTRA_INDEX, 0);
      id = extra.getInt(EXTRA_STREAM_ID, 0);
      isFromSearch = extra.getBoolean(EXTRA_IS_FROM_SEARCH, false);
      isFromMovieRecommended = extra.getBoolean(EXTRA_IS_FROM_RECOMMENDS, false);
   }

   /**
    * The order matters: the cast provider must be set before setupPlaylistManager builds the cast
    * queue, and the playlist and buttons must exist before the connection check can start
    * playback.
    */
   protected void init()
   {
      googleCastProvider = App.getApplication().getGoogleCastProvider();
      setupPlaylistManager();
      setUpListener();
      checkForConnectionState();
      emVideoView.setIconOnClickListener(this);
   }

   /**
    * Runs only while isNetworkConnected is false. It loads the resume position and attaches a new
    * VideoApi around the view to the manager. It then either loads the queue on a connected cast
    * device and plays with the cast flag set, or plays locally.
    */
   private void startPlay()
   {
      if (!isNetworkConnected)
      {

         setUpCurrentPosition();

         emVideoView.setHandleAudioFocus(false);
         emVideoView.setOnCastControlListener(this);
         videoApi = new VideoApi(emVideoView);
         videoApi.setCustomControlListener(this);
         Timber.d("Movie Playlist Before Playing");
         playlistManager.addVideoApi(videoApi);
         if (isCastConnected())
         {
            // When already casting at start, the queue is loaded from the local position and the
            // view shows the device name instead of video.
            loadCastMediaFirstTime();
            isCastForNewPlay = true;
            playlistManager.play(0, true);
            emVideoView.showCastConnectedView(getString(R.string.label_playing_on,
                    googleCastProvider.castedDeviceName()));
         } else
         {
            isCastForNewPlay = false;
            playlistManager.play(0, false);
         }

         // Reset so goToStreamTicketScreen uses the intent's id and index until the playlist
         // reports an item.
         isPlayFromService = false;

      }
   }

   /**
    * Reads the stored position and duration for id. A position at or past the duration restarts
    * from 0: for example, position 120000 with duration 120000 gives 0. A stored duration of 0
    * resets every position, while a negative one keeps it.
    */
   private void setUpCurrentPosition()
   {
      currentPosition = (int) resumeDataStorage.getSeekPosition(id + PREF_KEY_SEEK_POSITION);

      int duration = (int) resumeDataStorage.getMovieDuration(id + PREF_KEY_DURATION);

      if (duration >= 0 && currentPosition >= duration)
         currentPosition = 0;
   }

   /**
    * Reuses the manager if one is already held. Items come from the recommended or the regular
    * sample list depending on the intent flag, and the same list feeds both the cast queue and the
    * manager, starting at selectedIndex.
    */
   private void setupPlaylistManager()
   {
      if (playlistManager == null)
         playlistManager = App.getMoviePlaylistManager();

      List<MediaItem> currentMediaList = new LinkedList<>();
      Samples sample = new Samples();
      if (isFromMovieRecommended)
      {
         for (Samples.Sample s : sample.getRecommendMovieItems())
         {
            MediaItem mediaData = new MediaItem(s, false);
            currentMediaList.add(mediaData);
         }
      } else
      {
         for (Samples.Sample s : sample.getVideoSamples())
         {
            MediaItem mediaData = new MediaItem(s, false);
            currentMediaList.add(mediaData);
         }
      }
      // Needs googleCastProvider already set, since each item goes through prepareMediaInfo.
      mediaQueueItems = convertToMediaInfo(currentMediaList);
      playlistManager.setParameters(currentMediaList, selectedIndex);
      playlistManager.setId(PLAYLIST_ID);
   }

   /**
    * Sets up a playlist holding only the current stream.
    */
   private void setupMovieRecommendedPlaylist()
   {
      playlistManager = App.getMoviePlaylistManager();
      List<MediaItem> currentMediaList = new LinkedList<>();
      // The single sample's media URL is built from id by GenerateURL, with the title and image
      // taken from the fields set by a movie result.
      Samples.Sample s = new Samples.Sample(0, id, "", songTitle, GenerateURL.getM3U8URL(id), largeImageUrl, 0, null);
      MediaItem mediaData = new MediaItem(s, false);
      currentMediaList.add(mediaData);
      playlistManager.setParameters(currentMediaList, selectedIndex);
      playlistManager.setId(PLAYLIST_ID);
   }

   /**
    * Must run before id changes, because the position read from the player is stored under the
    * current id.
    */
   private void saveSeekPosition()
   {
      currentPosition = (int) emVideoView.getCurrentPosition();
      resumeDataStorage.storeSeekPosition(id + PREF_KEY_SEEK_POSITION, currentPosition);
   }

   /**
    * The visible button shows the current repeat mode, and tapping it moves to the next: off to
    * all, all to one, one to off. Each tap writes both flags, so at most one mode is stored as
    * true, and neither for off.
    */
   public void setUpListener()
   {
      btnRepeatOff.setOnClickListener(v ->
      {
         resumeDataStorage.setRepeat(REPEAT_ONE_MOVIE, false);
         resumeDataStorage.setRepeat(REPEAT_ALL_MOVIE, true);
         switchRepeatButton(btnRepeatAll, btnRepeatOff, btnRepeatOne);
      });
      btnRepeatOne.setOnClickListener(v ->
      {
         resumeDataStorage.setRepeat(REPEAT_ONE_MOVIE, false);
         resumeDataStorage.setRepeat(REPEAT_ALL_MOVIE, false);
         switchRepeatButton(btnRepeatOff, btnRepeatOne, btnRepeatAll);
      });
      btnRepeatAll.setOnClickListener(v ->
      {
         resumeDataStorage.setRepeat(REPEAT_ONE_MOVIE, true);
         resumeDataStorage.setRepeat(REPEAT_ALL_MOVIE, false);
         switchRepeatButton(btnRepeatOne, btnRepeatAll, btnRepeatOff);
      });
   }

   private void switchRepeatButton(ImageButton visibleButton, ImageButton hiddenButton, ImageButton otherHiddenButton)
   {
      visibleButton.setVisibility(View.VISIBLE);
      hiddenButton.setVisibility(View.GONE);
      otherHiddenButton.setVisibility(View.GONE);
   }


   private void showReloadLayout()
   {
      reloadLayoutView.setVisibility(View.VISIBLE);
   }

   private void hideReloadLayout()
   {
      reloadLayoutView.setVisibility(View.GONE);
   }


   /**
    * Asks the stream service whether id may be played. Errors go to the API error handler or the
    * generic media error, and any cast session is stopped. A permitted stream plays on the cast
    * device or locally. A refused one stores the feedback code and message, sets the permission
    * flag and drives the ERROR state, so the matching dialog appears.
    */
   private void checkIsPermitted()
   {
      StreamService.getInstance().getStreamPermissionStatus(id)
              .subscribe(new Subscriber<Stream>()
              {
                 @Override
                 public void onCompleted()
                 {
                 }

                 @Override
                 public void onError(Throwable e)
                 {
                    if (e instanceof RetrofitException)
                    {
                       handleApiResponseError((RetrofitException) e);
                    } else
                    {
                       onMediaErrorFromResponse();
                    }
                    if (isCastConnected())
                    {
                       googleCastProvider.stopRemoteCasting();
                    }
                 }

                 @Override
                 public void onNext(Stream stream)
                 {
                    if (stream.data.isPermitted())
                    {
                       // Cleared first, and set again only when a fresh queue is loaded below.
                       isCastForNewPlay = false;
                       // While casting with the screen inactive nothing is done, and the cast
                       // device keeps its current item.
                       if (isCastConnected() && !isActivityActive)
                       {
                          //activity is not active
                          return;
                       }
                       if (isCastConnected())
                       {
                          // A cast device not yet on this stream gets the whole queue. Otherwise
                          // the item change and PLAYING state are replayed, so the position,
                          // trackers and stored duration update as they do for a local change.
                          if (!googleCastProvider.isCurrentPlayingItem(id) && playlistManager.getCurrentItem() != null)
                          {
                             isCastForNewPlay = true;
                             loadCastMediaFirstTime();
                          } else
                          {
                             playlistManager.onPlaylistItemChanged(playlistManager.getCurrentItem(),
                                     playlistManager.isNextAvailable(), playlistManager.isPreviousAvailable());
                             onPlaybackStateChanged(PlaybackState.PLAYING);
                          }
                          emVideoView.showCastConnectedView(getString(R.string.label_playing_on,
                                  googleCastProvider.castedDeviceName()));
                       } else
                       {
                          //Not playing from cast service
                          emVideoView.hideCastConnectedView();
                          playlistManager.play(currentPosition, false);
                       }
                    } else
                    {
                       //content is not permitted
                       if (isCastConnected())
                          googleCastProvider.stopRemoteCasting();

                       // Without feedback the stored message is empty and the code stays 0.
                       String feedback;
                       int errorCode = 0;
                       if (stream.data.getFeedback() != null)
                       {
                          feedback = stream.data.getFeedback().getMessage();
                          errorCode = stream.data.getFeedback().getCode();
                          if (errorCode == 403001)
                          {
                             playlistManager.userLogExitedByLoggedOut();
                          }
                       } else
                       {
                          feedback = "";
                       }
                       ErrorMessageProvider.getInstance(MoviePlayerActivity.this).setErrorCode(errorCode);
                       ErrorMessageProvider.getInstance(MoviePlayerActivity.this).setErrorMessage(feedback);
                       resumeDataStorage.setMovieExitedByShutDown(false);
                       // The permission flag makes the ERROR state below show
                       // showContentPermissionDialog rather than the reload layout.
                       resumeDataStorage.setPermissionError(true);
                       playlistManager.invokeStop();
                       onPlaybackStateChanged(PlaybackState.ERROR);
                    }
                 }
              });
   }

   /**
    * The local player's position is used both as the queue start position and for the extra seek;
    * with no view it is 0.
    */
   private void loadCastMediaFirstTime()
   {
      int currentPosition = (emVideoView == null) ? 0 : (int) emVideoView.getCurrentPosition();
      googleCastProvider.loadMediaQueue(mediaQueueItems, playlistManager.getCurrentPosition(), currentPosition, this);
      googleCastProvider.seekTo(currentPosition);
   }

   private boolean isCastConnected()
   {
      return (googleCastProvider != null && googleCastProvider.isCastConnected());
   }

   /**
    * Only an HTTP error whose body parses and carries the session error code leads to the login
    * prompt. Any other kind, body or code, or a parse failure, takes the generic error path.
    */
   private void handleApiResponseError(RetrofitException e)
   {
      if (e.getKind() == RetrofitException.Kind.HTTP)
      {
         try
         {
            ApiResponseLoginError errorResponse = e.getErrorBodyAs(ApiResponseLoginError.class);
            CrashReporting.logNonFatalReport(errorResponse.toString());
            if (errorResponse.getErrors() != null)
            {
               if (errorResponse.getErrors().getCode() != null && errorResponse.getErrors().getCode() == SESSION_ERROR_CODE)
               {
                  if (errorResponse.getErrors().getMessage() != null && !errorResponse.getErrors().getMessage().isEmpty())
                  {
                     showPlaySessionError(errorResponse.getErrors().getMessage());
                  } else
                  {
                     showPlaySessionError("");
                  }
               } else
               {
                  onMediaErrorFromResponse();
               }
            } else
            {
               onMediaErrorFromResponse();
            }
         } catch (Exception ex)
         {
            ex.printStackTrace();
            onMediaErrorFromResponse();
         }
      } else
      {
         onMediaErrorFromResponse();
         CrashReporting.logNonFatalReport(e.getLocalizedMessage());
      }
   }

   /**
    * Logs an error exit, shows the reload layout through showError and stops the media service.
    */
   private void onMediaErrorFromResponse()
   {
      playlistManager.userLogExitedByError();
      showError("");
      stopPlayback();
   }

   /**
    * The response text is not shown: after the session is cleared, the dialog uses the
    * session_error string.
    */
   private void showPlaySessionError(String response)
   {
      playlistManager.userLogExitedByLoggedOut();
      clearSessionId();
      showPlaySessionErrorDialog(getString(R.string.session_error));
   }

   public void clearSessionId()
   {
      App.getApplication().clearSession();
   }

   /**
    * OK opens login, whose result comes back in onActivityResult, and cancel only closes. This
    * dialog is not kept in permissionDialog.
    */
   private void showPlaySessionErrorDialog(String result)
   {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(MoviePlayerActivity.this, R.style.ThemeDialogCustomBackground);
      alertDialog.setMessage(result)
              .setCancelable(false)
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
              {
                 @Override
                 public void onClick(DialogInterface dialog, int which)
                 {
                    dialog.dismiss();
                    finish();
                 }
              })
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
              {
                 @Override
                 public void onClick(DialogInterface dialog, int which)
                 {
                    dialog.dismiss();
                    goToLogin();
                 }
              });

      AlertDialog dialog = alertDialog.create();
      dialog.show();
   }

   public void goToLogin()
   {
      Intent intent = new Intent(MoviePlayerActivity.this, LoginSelectorActivity.class);
      startActivityForResult(intent, REQUEST_CODE_LOGIN);
   }

   /**
    * A successful login rechecks the app status, and any other login result stops playback and
    * closes. A movie result either switches to a new stream from position 0, pauses the view, or
    * calls invokePausePlay.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode)
      {
         case REQUEST_CODE_LOGIN:
            if (resultCode == RESULT_OK)
            {
               checkAppStatus();
            } else
            {
               resumeDataStorage.setMovieExitedByShutDown(false);
               stopPlayback();
               finish();
            }
            break;

         case REQUEST_CODE_MOVIE:
            if (resultCode == RESULT_OK)
            {
               boolean isFromMovie = data.getBooleanExtra(EXTRA_IS_FROM_MOVIE, false);
               boolean isPlayerState = data.getBooleanExtra(EXTRA_PLAYER_STATE, false);
               if (isFromMovie)
               {
                  id = data.getIntExtra(EXTRA_STREAM_ID, 0);
                  selectedIndex = data.getIntExtra(EXTRA_INDEX, 0);
                  largeImageUrl = data.getStringExtra(EXTRA_LARGE_IMAGE_URL);
                  songTitle = data.getStringExtra(EXTRA_SONG_TITLE);
                  // Reset so the new stream starts from the beginning rather than the old stream's
                  // resume point.
                  currentPosition = 0;
                  setupPlaylistManager();
                  playlistManager.play(currentPosition, false);
               } else if (isPlayerState)
               {
                  emVideoView.pause();
               } else
               {
                  playlistManager.invokePausePlay();
               }
            }
            break;

         default:
            break;
      }
   }

   private void stopPlayback()
   {
      Intent service = new Intent(this, MovieMediaService.class);
      stopService(service);
   }

   /**
    * Also reveals the reload button, so the user can retry after the base class shows the message.
    */
   @Override
   public void showError(String message)
   {
      super.showError(message);
      showReloadLayout();
   }

   private void removeVideoApi()
   {
      if (videoApi != null)
         playlistManager.removeVideoApi(videoApi);
   }

   private MediaInfo convertToMediaInfo(MediaItem item)
   {
      return googleCastProvider.prepareMediaInfo(item.getMediaUrl(),
              item.getGroupId(),
              (int) item.getId(),
              item.getTitle(),
              item.getAlbum(),
              item.getArtworkUrl(),
              item.getThumbnailUrl(),
              emVideoView.getDuration(),
              false,
              item.getArtist());
   }

   /**
    * Every entry gets the same duration, read from the local player at call time rather than from
    * each item.
    */
   private MediaQueueItem[] convertToMediaInfo(List<MediaItem> mediaItems)
   {
      List<MediaInfo> mediaInfoList = new ArrayList<>();
      for (MediaItem item : mediaItems)
      {
         mediaInfoList.add(googleCastProvider.prepareMediaInfo(item.getMediaUrl(),
                 item.getGroupId(),
                 (int) item.getId(),
                 item.getTitle(),
                 item.getAlbum(),
                 item.getArtworkUrl(),
                 item.getThumbnailUrl(),
                 emVideoView.getDuration(),
                 false,
                 item.getArtist()));
      }

      return googleCastProvider.prepareMediaQueueItems(mediaInfoList);
   }

   /**
    * Hands the current item to the new cast session. Local playback pauses, the queue is loaded at
    * the manager's index and the local position, and isCastForNewPlay marks the queue as started
    * here. Nothing happens before the playlist has a current item.
    */
   @Override
   public void onSessionConnected(CastSession castSession)
   {
      if (playlistManager.getCurrentItem() == null)
         return;

      if (emVideoView.isPlaying())
      {
         emVideoView.pause();
      }
      emVideoView.castUpdatePlayPauseButton(true);
      isCastForNewPlay = true;
      googleCastProvider.loadMediaQueue(mediaQueueItems, playlistManager.getCurrentPosition(),
              (int) emVideoView.getCurrentPosition(), this);
      googleCastProvider.seekTo((int) emVideoView.getCurrentPosition());
   }

   /**
    * Ignored while the screen is inactive; otherwise the local player moves to the last cast
    * progress and stays paused.
    */
   @Override
   public void onSessionDisconnected(CastSession castSession)
   {
      if (!isActivityActive)
      {
         return;
      }
      emVideoView.seekTo(emVideoView.getCastSeekProgress());
      emVideoView.pause();
      emVideoView.hideCastConnectedView();
      isCastForNewPlay = false;
   }

   /**
    * Mirrors the remote play or pause state into the local button and keeps the local player
    * paused in both cases.
    */
   @Override
   public void onRemoteMediaStatusUpdated()
   {
      if (!isActivityActive)
      {
         return;
      }

      if (!isCastConnected())
      {
         return;
      }
      emVideoView.showCastConnectedView(getString(R.string.label_playing_on, googleCastProvider.castedDeviceName()));
      if (googleCastProvider.isPlayingRemoteCasting())
      {
         if (emVideoView.isPlaying())
         {
            emVideoView.pause();
         }
         emVideoView.castUpdatePlayPauseButton(true);
      } else if (googleCastProvider.isPausedRemoteCasting())
      {
         if (emVideoView.isPlaying())
         {
            emVideoView.pause();
         }
         emVideoView.castUpdatePlayPauseButton(false);
      }
   }

   @Override
   public void onMetadataUpdated()
   {
      isMetaDataUpdated = true;
   }

   /**
    * Keeps a cast queue change only when it follows a metadata update or a queue this screen
    * loaded; otherwise remote casting stops. When the cast index differs from the manager's, for
    * example manager at 2 and cast at 3, id takes the cast stream id, the playlist moves to 3, and
    * checkIsPermitted decides whether the item may play.
    */
   @Override
   public void onQueueStatusUpdated()
   {
      if (playlistManager == null || playlistManager.getCurrentItem() == null)
         return;

      int castedCurrentPosition = googleCastProvider.getCurrentItemPosition();
      if (!isMetaDataUpdated && !isCastForNewPlay)
      {
         googleCastProvider.stopRemoteCasting();
         return;
      }
      // Cleared so the next queue change needs a fresh metadata update or a queue loaded here.
      isMetaDataUpdated = false;
      if (castedCurrentPosition >= 0 && playlistManager.getCurrentPosition() != castedCurrentPosition)
      {
         id = googleCastProvider.getCurrentStreamId();
         playlistManager.updatePlaylist(castedCurrentPosition); //playlist content permission check
         checkIsPermitted();
      }
   }

   @Override
   public void onPreloadStatusUpdated()
   {

   }

   /**
    * Treated like a playback error; then any cast session is stopped and the new-play flag is
    * cleared.
    */
   @Override
   public void onMediaError()
   {
      onPlaybackStateChanged(PlaybackState.ERROR);
      if (googleCastProvider != null)
         googleCastProvider.stopRemoteCasting();
      isCastForNewPlay = false;
   }

   /**
    * Ignored while inactive. The first update after a seek-bar touch is dropped and the flag
    * cleared, and later updates drive the local bar again.
    */
   @Override
   public void onCastProgressUpdated(long progress, long duration)
   {
      if (!isActivityActive)
      {
         return;
      }
      if (!isSeekBarTouched)
      {
         emVideoView.castProgressUpdate(progress, duration);
      } else
      {
         isSeekBarTouched = false;
      }

   }

   @Override
   public void onPrepared()
   {
      //Empty implementation
   }


   /**
    * Forwards the seek only while casting; otherwise nothing is done here.
    */
   @Override
   public void onSeekBarTouched(int progress)
   {
      if (isCastConnected())
      {
         isSeekBarTouched = true;
         googleCastProvider.seekTo(progress);
      }
   }

   /**
    * Toggles the remote player; with no cast session it does nothing here.
    */
   @Override
   public void onClickPlayPause()
   {
      if (isCastConnected())
      {
         if (googleCastProvider.isPlayingRemoteCasting())
         {
            googleCastProvider.pauseRemoteCasting();
         } else
         {
            googleCastProvider.playRemoteCasting();
         }
      }
   }

   @Override
   public void onClickNext()
   {
      //Empty implementation
   }

   @Override
   public void onClickPrevious()
   {
      //Empty implementation
   }



   @Override
   public void onViewPlayingListClick(boolean isShownPlayingList)
   {
      //Empty implementation
   }

   @Override
   public void onNext()
   {
      //Empty implementation
   }
}
