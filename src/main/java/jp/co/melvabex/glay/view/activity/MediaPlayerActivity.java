/*
 * Hosts the full-screen player. It reads the chosen stream and where it was picked from out of the
 * launch intent, checks the Wi-Fi-only setting against the current network, and then either keeps
 * what the shared PlaylistManager is already playing or rebuilds the manager's item list and
 * starts playback. While resumed, the activity is registered as playlist and progress listener,
 * and those callbacks drive the seek bar, time labels, titles, artwork page, loading state and
 * error dialogs. Repeat and shuffle choices are stored in ResumeDataStorage; here they only decide
 * which button is visible. A drag on closeLayout moves draggableLayout and closes the screen once
 * it has been pulled down by a third of its height.
 */
package jp.co.melvabex.glay.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.ViewPagerAdapter;
import jp.co.melvabex.glay.currentrecommend.CurrentRecommendMusicFragment;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;
import jp.co.melvabex.glay.data.Shuffle;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.interactor.StatusInteratorImpl;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.lyrics.LyricsActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.player.MediaPlayerContract;
import jp.co.melvabex.glay.player.MediaPlayerPresenter;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.utils.TrackerUtils;
import jp.co.melvabex.glay.view.StatusDialogView;
import jp.co.melvabex.glay.view.fragment.AlbumArtworkFragment;
import jp.co.melvabex.glay.view.fragment.PlaylistDetailFragment;

public class MediaPlayerActivity extends AppCompatActivity implements PlaylistListener<MediaItem>, ProgressListener,
        StatusDialogView, View.OnTouchListener, MediaPlayerContract.View {

    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static final String EXTRA_GROUP_TITLE = "GROUP_TITLE";
    public static final String EXTRA_SONG_TITLE = "SONG_TITLE";
    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
    public static final String EXTRA_LARGE_IMAGE_URL = "EXTRA_LARGE_IMAGE_URL";
    public static final String REPEAT_ALL = "Repeat_All";
    public static final String REPEAT_ONE = "Repeat_One";
    public static final String SHUFFLE = "SHUFFLE";
    public static final String CLICK_NEXT = "Click_Next";
    public static final String CLICK_PREV = "Click_Prev";
    public static final String EXTRA_IS_FROM_PLAYLIST = "extra_is_from_playlist";
    public static final String EXTRA_PLAYLIST_ID = "extra_playlist_id";
    public static final String EXTRA_IS_FROM_SEARCH = "from_search";
    public static final String EXTRA_IS_FROM_GEO = "extra_is_from_geo";
    public static final String EXTRA_IS_FROM_RECOMMENDS = "extra_is_from_recommends";
    public static final String EXTRA_STREAM_PATH_GEO = "extra_stream_path_geo";

    /**
     * Suffix for the stored seek position key. saveSeekPosition appends it to a stream id, so
     * stream 123 is stored under "123position".
     */
    public static String PREF_KEY_SEEK_POSITION = "position";
    private static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Holds the stream id from the intent. saveSeekPosition uses it as the key when the manager
     * has no current item.
     */
    static int id;
    /**
     * Error code that, in showContentPermissionDialog, leads to the session error dialog.
     */
    private static final int SESSION_ERROR_CODE = 401010;
    private static final String SWITCH_ACTIVE = "switch_active";
    /**
     * Tag written to the manager by setupPlaylistManager. A later call that finds this tag, is not
     * initialising and has no shuffle toggle pending leaves the list untouched.
     */
    public static final int PLAYLIST_ID = 4;
    /**
     * Negative group ids stand for sources that have no real group. GROUP_ID_SEARCH and
     * GROUP_ID_GEO are used by generateStreamWithoutGroup to build its single item.
     */
    public static final int GROUP_ID_RECOMMEND = -1;
    public static final int GROUP_ID_SEARCH = -2;
    public static final int GROUP_ID_PLAYLIST = -3;
    public static final int GROUP_ID_GEO = -4;
    private boolean fromPlaying = false;
    private boolean itemChanged = false;

    /**
     * While true, setupPlaylistManager rebuilds the list and takes the start index from
     * selectedIndex instead of from the manager. setupPlaylistManager clears it, and
     * updatePlaybackFromRecommend can set it again.
     */
    boolean isInit = true;
    private boolean isNextClicked = false;
    private boolean isPreviousClicked = false;
    /**
     * Set when the user starts dragging the seek bar. It keeps onProgressUpdated from moving the
     * thumb, and the next loading state clears it without showing the spinner.
     */
    private boolean userInteracting;
    /**
     * Set on each item change so that the first progress update with a positive duration sets the
     * seek bar's maximum.
     */
    private boolean shouldSetDuration;
    private boolean hasNextItem = true;
    private boolean hasPreviousItem = true;
    private ResumeDataStorage dataStorage;

    /**
     * Index of the current item within the manager's list, taken from onPlaylistItemChanged.
     * assignNextStreamId reads the item at position + 1.
     */
    int position;
    private int currentPosition;
    private int groupId;
    private int playlistId;
    private String groupTitle;
    private String songTitle;
    private String largeImageUrl;
    private List<Samples.Sample> sampleList = new ArrayList<>();
    /**
     * Set by either shuffle button to force setupPlaylistManager to rebuild even after
     * initialisation. Nothing in this class sets it back to false.
     */
    private boolean isShuffle = false;
    private boolean isFromPlaylist = false;
    private Samples samples;
    private boolean isFromSearch;
    /**
     * Set when the Wi-Fi-only setting is on and the device is on mobile data. Once it is true,
     * startPlay stops the media service instead of playing, and nothing in this class resets it.
     */
    private boolean isNetworkConnected = false;
    private boolean isFromGeo = false;
    private boolean isFromRecommends = false;
    private int streamID;
    private String streamPath;
    /**
     * Index to start playing in the list given to the manager. It comes from the intent or
     * updatePlaybackFromRecommend, and setupPlaylistManager rewrites it to match the rebuilt list.
     */
    private int selectedIndex;
    private ViewPagerAdapter viewPagerAdapter;
    private String artWorkUrl = "";
    /**
     * Whether the requested stream was already playing when startPlay ran. The recommendation page
     * is created with this value.
     */
    private boolean isCurrentItem = false;
    /**
     * Raw screen y of the finger at the last touch event. onTouch uses it to work out how far each
     * move has gone.
     */
    private int previousFingerPosition = 0;
    private int draggableLayoutPosition = 0;
    /**
     * Height of draggableLayout captured on ACTION_DOWN. Moving up never makes the layout taller
     * than this, ACTION_UP restores it, and a third of it is the pull-down distance that closes
     * the screen.
     */
    private int defaultViewHeight;
    /**
     * Set once the closing animation starts, so that later move events no longer drag the layout.
     */
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    private List<Streams> currentRecommendedList;
    private MediaPlayerContract.Presenter presenter;
    private AudioManager audioManager;
    private StatusPresenterImpl statusPresenter;

    @BindView(R.id.viewPagerArtwork)
    ViewPager viewPagerArtwork;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.tvSongCurrentDuration)
    TextView tvSongCurrentDuration;

    @BindView(R.id.tvSongTotalDuration)
    TextView tvSongTotalDuration;

    @BindView(R.id.btnPlayPause)
    ImageButton btnPlayPause;

    @BindView(R.id.btnPrevious)
    ImageButton btnPrevious;

    @BindView(R.id.btnNext)
    ImageButton btnNext;

    @BindView(R.id.tvGroupTitle)
    TextView tvGroupTitle;

    @BindView(R.id.tvSongTitle)
    TextView tvSongTitle;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.sbVolumeControl)
    SeekBar sbVolumeControl;

    @BindView(R.id.ivClosePlayerScreen)
    ImageView ivClosePlayerScreen;

    @BindView(R.id.closeLayout)
    LinearLayout closeLayout;

    @BindView(R.id.btnRepeatOff)
    ImageButton btnRepeatOff;

    @BindView(R.id.btnRepeatOne)
    ImageButton btnRepeatOne;

    @BindView(R.id.btnRepeatAll)
    ImageButton btnRepeatAll;

    @BindView(R.id.btnShuffleOn)
    ImageView btnShuffleOn;

    @BindView(R.id.btnShuffleOff)
    ImageView btnShuffleOff;

    @BindView(R.id.dragView)
    LinearLayout playerContainerView;

    @BindView(R.id.hasLyricsLayout)
    LinearLayout hasLyricsLayout;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;

    @BindView(R.id.draggableLayout)
    RelativeLayout draggableLayout;

    private PlaylistManager playlistManager;
    private AlertDialog permissionDialog;

    /**
     * The order matters: views must be bound before init reads and configures them, init must set
     * playlistManager before checkForConnectionState can start playback, and the artwork page must
     * exist before the first item-change callback updates it after onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        ButterKnife.bind(this);

        // The presenter object is not stored here; the presenter field is only assigned through
        // setPresenter.
        new MediaPlayerPresenter(Injection.provideStreamRepository(), this);
        dataStorage = new ResumeDataStorage(this);
        init();
        checkForConnectionState();
        setUpViewPager();
    }

    /**
     * With the Wi-Fi-only setting on, no network shows the reload layout and mobile data shows a
     * blocking dialog whose OK closes the screen. In both cases playback is not started. Wi-Fi,
     * another connection type, or the setting being off goes on to startPlay. A connected network
     * that is neither mobile nor connected also goes on to startPlay.
     */
    public void checkForConnectionState() {
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(this);
        Log.d("Wifi State", "" + dataStorage.isWifiOn(getString(R.string.WIFI_STATE)));
        if (dataStorage.isWifiOn(getString(R.string.WIFI_STATE))) {
            if (networkInfo == null) {
                showReloadLayout();
            } else {
                if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isNetworkConnected = true;
                    new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground)
                            .setMessage(R.string.need_to_connect_wifi)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                } else {
                    startPlay();
                }
            }
        } else {
            startPlay();
        }
    }

    /**
     * Prepares the screen before any playback starts. It reads the extras, sets up the volume bar
     * and listeners, sizes the artwork, and disables the controls until loadCompleted runs. It
     * then shows exactly one repeat button and one shuffle button according to the stored
     * settings. REPEAT_ONE is checked first, so it wins if both repeat flags are stored as true.
     */
    private void init() {
        itemChanged = true;
        isInit = true;
        // Selected state lets a TextView set to marquee in the layout scroll titles that are too
        // long.
        tvSongTitle.setSelected(true);
        tvGroupTitle.setSelected(true);

        statusPresenter = new StatusPresenterImpl(this, new StatusInteratorImpl(), this);
        retrieveExtras();
        setUpVolumeController();
        setUpListeners();
        prepareAlbumArtworkSize();
        restartLoading();
        playlistManager = App.getPlaylistManager();

        if (dataStorage.isRepeat(REPEAT_ONE)) {
            switchRepeatButton(btnRepeatOne, btnRepeatAll, btnRepeatOff);
        } else if (dataStorage.isRepeat(REPEAT_ALL)) {
            switchRepeatButton(btnRepeatAll, btnRepeatOne, btnRepeatOff);
        } else {
            switchRepeatButton(btnRepeatOff, btnRepeatOne, btnRepeatAll);
        }
        if (dataStorage.isShuffle(SHUFFLE)) {
            shuffleOn();
        } else {
            shuffleOff();
        }
        Log.e("Playing Item Position", "" + playlistManager.getCurrentPosition());
        Log.e("New Item Position", "" + selectedIndex);

    }

    /**
     * Page 0 is the artwork fragment and page 1 the current-recommendation fragment. Other methods
     * cast getItem(0) and getItem(1) to these types, so the order of pages must not change. The
     * offscreen limit of 2 keeps both pages alive while the other one is shown.
     */
    private void setUpViewPager() {
        currentRecommendedList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        viewPagerAdapter.addFragments(AlbumArtworkFragment.newInstance(), "AlbumArtwork");
        viewPagerAdapter.addFragments(CurrentRecommendMusicFragment.newInstance(isCurrentItem), "CurrentRecommendMusic");
        viewPagerArtwork.setAdapter(viewPagerAdapter);
        viewPagerArtwork.setOffscreenPageLimit(2);
        viewPagerArtwork.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The lyrics flag is written by showLyrics and showNoLyrics. This method is called on resume
     * and on every item change so that the lyrics hint follows the latest flag.
     */
    private void checkHasLyricsLayout() {

        if (dataStorage.hasLyrics()) {
            if (hasLyricsLayout.getVisibility() != View.VISIBLE) {
                hasLyricsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasLyricsLayout.getVisibility() != View.GONE) {
                hasLyricsLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * When the requested stream differs from what the manager holds, any playing item first has
     * its play recorded, is moved back to 0 and is paused. The list is then rebuilt and played.
     * When it is the same stream, playback is left running and only the controls are enabled.
     */
    private void startPlay() {
        if (isNetworkConnected) {
            stopPlayback();
            playlistManager.invokeStop();
        } else {
            if (isNotCurrentItem()) {
                isCurrentItem = false;
                if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                    playlistManager.checkAndAddPlays(playlistManager.getCurrentItem());
                    playlistManager.invokeSeekEnded(0);
                    playlistManager.invokePausePlay();
                }
                // Returns true when a new list was handed to the manager, which makes
                // startPlayback restart even if the index has not changed.
                boolean forceStart = setupPlaylistManager();
                startPlayback(forceStart);
            } else {
                isCurrentItem = true;
                loadCompleted();
                Log.d("CurrentPlayback", "" + playlistManager.getCurrentPlaybackState());
            }
        }
    }

    /**
     * Expects the launching intent to carry extras. Missing keys fall back to 0, false, null, or
     * an empty string for the geo stream path.
     */
    private void retrieveExtras() {

        Bundle bundle = getIntent().getExtras();
        selectedIndex = bundle.getInt(EXTRA_INDEX, 0);
        groupTitle = bundle.getString(EXTRA_GROUP_TITLE);
        songTitle = bundle.getString(EXTRA_SONG_TITLE);
        streamID = bundle.getInt(EXTRA_STREAM_ID, 0);
        groupId = bundle.getInt(EXTRA_GROUP_ID, 0);
        largeImageUrl = bundle.getString(EXTRA_LARGE_IMAGE_URL);
        isFromSearch = bundle.getBoolean(EXTRA_IS_FROM_SEARCH, false);
        isFromPlaylist = bundle.getBoolean(EXTRA_IS_FROM_PLAYLIST, false);
        isFromGeo = bundle.getBoolean(EXTRA_IS_FROM_GEO, false);
        streamPath = bundle.getString(EXTRA_STREAM_PATH_GEO, "");
        isFromRecommends = bundle.getBoolean(EXTRA_IS_FROM_RECOMMENDS, false);
        playlistId = bundle.getInt(EXTRA_PLAYLIST_ID, 0);
        id = streamID;
        setSongInfo(groupTitle, songTitle);
    }

    /**
     * Makes the artwork pager a centred square as wide as the screen minus 32 dp. For example, a
     * 1080 px wide screen at 480 dpi loses 96 px and gets a 984 by 984 px pager.
     */
    private void prepareAlbumArtworkSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        int artworkSize = displayMetrics.widthPixels - (convertDpToPx(32));

        Log.e("Screen Width", "pixel = " + artworkSize);
        Log.d("DisplayWidthPixels", displayMetrics.widthPixels + "");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(artworkSize, artworkSize);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPagerArtwork.setLayoutParams(lp);
    }

    private int convertPxToDp(int val) {
        return Math.round(val / (getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Scales by densityDpi / 160, so 32 dp at 480 dpi is 32 * 3 = 96 px. The result is rounded to
     * the nearest pixel.
     */
    private int convertDpToPx(int val) {
        return Math.round(val * (getResources().getDisplayMetrics().densityDpi / 160f));
    }

    private void setUpListeners() {

        closeLayout.setOnTouchListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());

        // The volume bar's maximum equals the music stream's maximum, set in
        // setUpVolumeController, so its progress is used directly as the volume index. Flags 0
        // change the volume without showing the system volume panel.
        sbVolumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playlistManager.invokePrevious();
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playlistManager.invokePausePlay();
            }
        });

        // Looks up the next stream id before moving on, so that a missing next item closes the
        // screen. The controls are disabled until the next PLAYING or paused state arrives, and
        // the stored flag records that the move came from this button.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignNextStreamId();
                restartLoading();
                dataStorage.setClickNext(CLICK_NEXT, true);
                playlistManager.invokeNext();
            }
        });

        // The three repeat buttons form a cycle with only one visible at a time. Tapping off
        // stores and shows repeat all, tapping all stores and shows repeat one, and tapping one
        // stores and shows off.
        btnRepeatOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataStorage.setRepeat(REPEAT_ONE, false);
                dataStorage.setRepeat(REPEAT_ALL, true);
                switchRepeatButton(btnRepeatAll, btnRepeatOff, btnRepeatOne);

            }
        });

        btnRepeatOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataStorage.setRepeat(REPEAT_ONE, false);
                dataStorage.setRepeat(REPEAT_ALL, false);
                switchRepeatButton(btnRepeatOff, btnRepeatOne, btnRepeatAll);
            }
        });

        btnRepeatAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataStorage.setRepeat(REPEAT_ONE, true);
                dataStorage.setRepeat(REPEAT_ALL, false);
                switchRepeatButton(btnRepeatOne, btnRepeatAll, btnRepeatOff);

            }
        });

        // Tapping the visible shuffle button stores the opposite setting, swaps the buttons and
        // rebuilds the manager's list in the new order. It does not call startPlayback, so
        // playback is not restarted here.
        btnShuffleOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataStorage.setShuffle(SHUFFLE, false);
                shuffleOff();
                isShuffle = true;
                setupPlaylistManager();
            }
        });

        btnShuffleOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataStorage.setShuffle(SHUFFLE, true);
                shuffleOn();
                isShuffle = true;
                setupPlaylistManager();
            }
        });
    }

    /**
     * Relies on position having been set by an earlier item change. When there is no item at
     * position + 1, the activity finishes instead of changing streamID.
     */
    private void assignNextStreamId() {
        MediaItem item = playlistManager.getItem(position + 1);
        if (item != null) {
            streamID = (int) item.getId();
        } else {
            this.finish();
        }
    }

    /**
     * The dialog is stored in permissionDialog, so a STOPPED state that arrives while it is
     * showing does not close the screen. Its button stops the media service and then closes the
     * screen.
     */
    public void showSessionErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopPlayback();
                        finish();
                    }
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    public void goToLogin() {
        Intent loginIntent = new Intent(MediaPlayerActivity.this, LoginSelectorActivity.class);
        startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
    }

    /**
     * Returning from login without RESULT_OK stops the media service and closes the player. Any
     * other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode != Activity.RESULT_OK) {
                stopPlayback();
                finish();
            }
        }
    }

    @Override
    public void setPresenter(MediaPlayerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStreamData(Data streamData) {

    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    /**
     * Any presenter error replaces the player with the reload layout. Its reload button runs the
     * connection check again.
     */
    @Override
    public void showError(String error) {
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getApplicationContext();
    }

    /**
     * seekPosition stays at -1 except during a drag. It holds the progress the user is dragging
     * to, and that value is applied only when the drag ends.
     */
    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            seekPosition = progress;
            tvSongCurrentDuration.setText(TimeFormatUtil.formatMs(progress));
            // The right-hand label shows the time remaining, not the total. For example, a maximum
            // of 200000 ms with progress at 50000 ms shows the time for 150000 ms.
            tvSongTotalDuration.setText(TimeFormatUtil.formatMs(seekBar.getMax() - progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;
            seekPosition = seekBar.getProgress();
            playlistManager.invokeSeekStarted();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dataStorage.setTouchSeek("Touch_Seek", true);
            playlistManager.invokeSeekEnded(seekPosition);
            // When not playing, the stored progress is moved as well, so the next progress update
            // does not send the thumb back to the old position.
            if (playlistManager.getCurrentProgress() != null && playlistManager.getCurrentPlaybackState() != PlaybackState.PLAYING) {
                playlistManager.getCurrentProgress().setPosition(seekPosition);
            }
            seekPosition = -1;
        }
    }

    private void stopPlayback() {
        stopService(new Intent(this, MediaService.class));
    }

    /**
     * The first button is shown and the other two are hidden, so exactly one repeat button is ever
     * visible.
     */
    private void switchRepeatButton(ImageButton repeatButton1, ImageButton repeatButton2, ImageButton repeatButton3) {
        repeatButton1.setVisibility(View.VISIBLE);
        repeatButton2.setVisibility(View.GONE);
        repeatButton3.setVisibility(View.GONE);
    }

    private void shuffleOn() {
        btnShuffleOn.setVisibility(View.VISIBLE);
        btnShuffleOff.setVisibility(View.GONE);
    }

    private void shuffleOff() {
        btnShuffleOn.setVisibility(View.GONE);
        btnShuffleOff.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false and changes nothing only when the screen is not initialising, no shuffle
     * toggle is pending and the manager already carries PLAYLIST_ID. Otherwise it fills the
     * manager with new items and returns true. Search and geo entries become a single item. Other
     * sources load the playlist, recommendation or audio sample list, shuffled around the start
     * index when shuffle is stored as on.
     */
    private boolean setupPlaylistManager() {
        List<MediaItem> fetchedItems = new LinkedList<>();

        if (!isInit && !isShuffle) {
            if (playlistManager.getId() == PLAYLIST_ID) {
                return false;
            }
        } else if (dataStorage.isFromSearch()) {
            generateStreamWithoutGroup(GROUP_ID_SEARCH, fetchedItems);
        } else if (isFromGeo) {
            generateStreamWithoutGroup(GROUP_ID_GEO, fetchedItems);
        } else {
            samples = new Samples();

            // On the first build, or when nothing is loaded, the start comes from the intent.
            // Later builds keep the manager's current index, so a shuffle toggle keeps the current
            // song as the reference point.
            int listPosition = isInit || playlistManager.getCurrentItem() == null ? selectedIndex : playlistManager.getCurrentPosition();
            if (dataStorage.isFromPlaylist()) {

                sampleList = dataStorage.isShuffle(SHUFFLE) ?
                        Shuffle.getShuffleList(samples.getPlaylistStreamItems(), listPosition) :
                        samples.getPlaylistStreamItems();
            } else {
                if (dataStorage.isFromRecommend()) {
                    sampleList = dataStorage.isShuffle(SHUFFLE) ?
                            Shuffle.getShuffleList(samples.getRecommendStreamItems(), listPosition) :
                            samples.getRecommendStreamItems();
                } else {
                    sampleList = dataStorage.isShuffle(SHUFFLE) ?
                            Shuffle.getShuffleList(samples.getAudioSamples(), listPosition) : samples.getAudioSamples();

                }
            }

            for (int i = 0; i < sampleList.size(); i++) {
                Log.d("Sample", sampleList.get(i).getTitle());
                fetchedItems.add(new MediaItem(sampleList.get(i), true));
                // After the first build the loop also finds where the currently playing item sits
                // in the new list, so selectedIndex keeps pointing at the same stream after
                // reordering.
                if (!isInit && playlistManager.getCurrentItem() != null) {
                    if (sampleList.get(i).getId() == playlistManager.getCurrentItem().getId()) {
                        selectedIndex = i;
                    }
                }
            }
            // With shuffle on, playback always starts at index 0 of the shuffled list.
            selectedIndex = dataStorage.isShuffle(SHUFFLE) == true ? 0 : selectedIndex;
            isInit = false;
        }
        Log.d("Playlist Size", fetchedItems.size() + " m");
        playlistManager.setParameters(fetchedItems, selectedIndex);
        playlistManager.setId(PLAYLIST_ID);
        hasNextItem = playlistManager.isNextAvailable();
        return true;
    }

    /**
     * Builds one item from the intent's ids, titles and image, using the stream's M3U8 URL, and
     * forces selectedIndex to 0 to match the single-item list.
     */
    private List<MediaItem> generateStreamWithoutGroup(int groupId, List<MediaItem> fetchedItems) {
        selectedIndex = 0;
        Samples.Sample sample = new Samples.Sample(groupId, streamID, groupTitle,
                songTitle, GenerateURL.getM3U8URL(streamID), largeImageUrl, 0, null);
        fetchedItems.add(new MediaItem(sample, true));
        return fetchedItems;
    }

    /**
     * Playback restarts from 0 ms only when a new list was set or the manager sits at another
     * index. For example, a call with false while the manager and selectedIndex are both 3 does
     * nothing.
     */
    private void startPlayback(boolean forceStart) {
        Log.d("Playback", "started " + forceStart);
        if (forceStart || playlistManager.getCurrentPosition() != selectedIndex) {
            playlistManager.setCurrentPosition(selectedIndex);
            Log.d("Playback", "position " + selectedIndex);
            playlistManager.play(0, false);
        }
    }

    private void setUpVolumeController() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sbVolumeControl.setMax(max);
        sbVolumeControl.setProgress(current);
    }

    /**
     * Listeners are removed in onPause, so on resume this replays the manager's current item,
     * state and progress into the callbacks. STOPPED is skipped because its handler would close
     * the screen.
     */
    private void updateCurrentPlaybackInformation() {
        PlaylistItemChange<MediaItem> itemChange = playlistManager.getCurrentItemChange();
        Log.d("Playback", "item changed event " + (itemChange != null));

        if (itemChange != null) {
            onPlaylistItemChanged(itemChange.getCurrentItem(), itemChange.getHasNext(), itemChange.getHasPrevious());
        }

        PlaybackState playbackState = playlistManager.getCurrentPlaybackState();
        if (playbackState != PlaybackState.STOPPED) {
            onPlaybackStateChanged(playbackState);
        }

        MediaProgress progress = playlistManager.getCurrentProgress();
        if (progress != null) {
            onProgressUpdated(progress);
        }
    }

    /**
     * Each item change arms the duration reset, records whether a next or previous item exists,
     * updates the artwork page and song title, and reports a screen view and a play event keyed by
     * the item id. The group label always comes from the stored groupTitle, not from the item.
     */
    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        Log.d("Playback", "item changed");
        notifyToList();
        shouldSetDuration = true;
        hasNextItem = hasNext;
        hasPreviousItem = hasPrevious;
        btnPrevious.setEnabled(hasPrevious);
        checkHasLyricsLayout();
        if (currentItem != null) {
            position = currentItem.getPositionInList();
            AlbumArtworkFragment albumArtworkFragment = ((AlbumArtworkFragment) viewPagerAdapter.getItem(0));
            albumArtworkFragment.setArtworkUrl(currentItem.getArtworkUrl());
            setSongInfo(groupTitle, currentItem.getTitle());
            if (isFromSearch) {
                TrackerUtils.getInstance(this).setScreenTracker(getString(R.string.tracker_player_search, currentItem.getId()));
            } else {
                TrackerUtils.getInstance(this).setScreenTracker(getString(R.string.tracker_player, currentItem.getId()));
            }
            String label = String.format(getString(R.string.tracker_event_play_label), currentItem.getId());
            TrackerUtils.getInstance(this).setEventTracker(getString(R.string.tracker_event_category_playstream),
                    getString(R.string.tracker_event_play_action, "MUSIC"),
                    label,
                    1);
        }
        return true;
    }

    private void notifyToList() {

    }

    /**
     * Page 1 must be a CurrentRecommendMusicFragment. The adapter check covers callbacks that
     * arrive before setUpViewPager has run.
     */
    private void notifyToCurrentRecommendList() {
        if (viewPagerAdapter != null) {
            ((CurrentRecommendMusicFragment) viewPagerAdapter.getItem(1)).refreshCurrentRecommendList();
        }
    }

    /**
     * A null group title hides the group label. A null song title leaves the previous song title
     * on screen.
     */
    private void setSongInfo(String groupTitle, String songTitle) {
        if (groupTitle != null) {
            tvGroupTitle.setVisibility(View.VISIBLE);
            tvGroupTitle.setText(groupTitle);
        } else {
            tvGroupTitle.setVisibility(View.GONE);
            tvGroupTitle.setText("");
            Log.i("Group Title is null", "");
            tvGroupTitle.setVisibility(View.GONE);
        }

        if (songTitle != null) {
            tvSongTitle.setText(songTitle);
        } else {
            Log.i("Song Title is null", "");
        }
    }

    /**
     * Loading states show the spinner and disable the controls. The exception is the first one
     * after a user seek, which only clears userInteracting. PLAYING and PAUSED update the play
     * button and refresh the recommendation page. STOPPED closes the screen unless a permission
     * dialog is showing.
     */
    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        Log.d("Playback", "playback state changed " + playbackState);
        switch (playbackState) {
            case RETRIEVING:
            case PREPARING:
            case SEEKING: {
                if (userInteracting) {
                    userInteracting = false;
                    return true;
                }
                restartLoading();
                break;
            }

            case PLAYING: {

                doneLoading(true);
                notifyToCurrentRecommendList();
                break;
            }

            case PAUSED: {

                updatePlayPauseImage(false);
                notifyToCurrentRecommendList();
                break;
            }

            case STOPPED: {
                if (!(permissionDialog != null && permissionDialog.isShowing())) {
                    finish();
                }
                break;
            }

            // The seek position is saved first. Then the first stored flag in this order picks the
            // dialog: permission error, maintenance, forced update, optional update. Each flag is
            // cleared before its dialog is shown, so it acts only once. With no flag set, a
            // generic cannot-play dialog is shown.
            case ERROR: {
                doneLoading(false);
                saveSeekPosition();
                if (dataStorage.hasPermissionError()) {
                    showContentPermissionDialog();
                    dataStorage.setPermissionError(false);
                } else if (dataStorage.hasForMaintenanceStatus()) {
                    dataStorage.setForMaintenanceStatus(false);
                    showMaintenanceDialog(dataStorage.getMaintenanceMessage());
                } else if (dataStorage.hasForceUpdate()) {
                    dataStorage.setForceUpdate(false);
                    showUpdateNewVersionDialog(dataStorage.getMaintenanceMessage());
                } else if (dataStorage.hasCancelableUpdate()) {
                    dataStorage.setCancelableUpdate(false);
                    showCancelableUpdateNewVersionDialog(dataStorage.getMaintenanceMessage());
                } else {
                    fromPlaying = true;
                    showContentCannotPlayDialog();
                }
                Log.e("Playback", "error state");
                break;
            }
        }

        return true;
    }

    /**
     * The buffered part is duration times the buffer fraction. For example, 200000 ms at 0.25
     * gives a secondary progress of 50000. No bar or label updates happen while the user is
     * dragging, and the remaining-time label changes only while some time is left.
     */
    @Override
    public boolean onProgressUpdated(MediaProgress progress) {
        if (shouldSetDuration && progress.getDuration() > 0) {
            shouldSetDuration = false;
            setDuration(progress.getDuration());
        }
        if (!userInteracting) {
            seekBar.setSecondaryProgress((int) (progress.getDuration() * progress.getBufferPercentFloat()));
            seekBar.setProgress((int) progress.getPosition());
            tvSongCurrentDuration.setText(TimeFormatUtil.formatMs(progress.getPosition()));
            if (progress.getDuration() - (int) progress.getPosition() > 0) {
                tvSongTotalDuration.setText(TimeFormatUtil.formatMs(progress.getDuration() - (int) progress.getPosition()));
            }
            // currentPosition receives the duration here, and saveSeekPosition only logs it.
            currentPosition = (int) progress.getDuration();
        }
        return true;
    }

    /**
     * Disables every playback and mode control and shows the spinner. loadCompleted reverses each
     * step.
     */
    private void restartLoading() {
        btnPrevious.setEnabled(false);
        btnPlayPause.setEnabled(false);
        btnNext.setEnabled(false);
        btnRepeatOff.setEnabled(false);
        btnRepeatAll.setEnabled(false);
        btnRepeatOne.setEnabled(false);
        btnShuffleOn.setEnabled(false);
        btnShuffleOff.setEnabled(false);
        pbLoading.setVisibility(View.VISIBLE);

    }

    private void doneLoading(boolean isPlaying) {
        loadCompleted();
        updatePlayPauseImage(isPlaying);
    }

    /**
     * true shows the pause image, meaning playback is running, and false shows the play image.
     */
    private void updatePlayPauseImage(boolean showPlay) {
        int imageRes = showPlay ? R.drawable.btn_pause : R.drawable.btn_play;
        btnPlayPause.setImageResource(imageRes);
        Log.d("Playback Position", "" + position);
        notifyToList();
    }

    public void loadCompleted() {
        btnPrevious.setEnabled(true);
        btnPlayPause.setEnabled(true);
        btnNext.setEnabled(true);
        btnRepeatOff.setEnabled(true);
        btnRepeatAll.setEnabled(true);
        btnRepeatOne.setEnabled(true);
        btnShuffleOn.setEnabled(true);
        btnShuffleOff.setEnabled(true);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The seek bar's progress is stored under the current item's id plus PREF_KEY_SEEK_POSITION,
     * or under the id from the intent when the manager has no item.
     */
    private void saveSeekPosition() {
        int seekId = playlistManager.getCurrentItem() != null ? (int) playlistManager.getCurrentItem().getId() : id;
        dataStorage.storeSeekPosition(seekId + PREF_KEY_SEEK_POSITION, seekBar.getProgress());
        Log.d("You stopped at ", "" + currentPosition);
    }

    /**
     * Chooses a dialog by the error code that ErrorMessageProvider holds. Each chosen dialog is
     * non-cancellable and its buttons stop the media service and close the screen. Codes without a
     * specific dialog show the provider's message as is.
     */
    private void showContentPermissionDialog() {
        String errorMsg = ErrorMessageProvider.getInstance(this).getErrorMessageAndCode();
        int errorCode = ErrorMessageProvider.getInstance(this).getErrorCode();
        if (errorCode == ErrorMessageProvider.PERMIT_ERROR_NO_PLAN) {
            showNoPlanErrorDialog();
        } else if (errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
            showMigrationInProgressDialog();
        } else if (errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
            showMigrationFinishedDialog();
        } else if (errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR || errorCode == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
            showMigrationProcessFailedDialog(errorMsg);
        } else if (errorCode == SESSION_ERROR_CODE) {
            showSessionErrorDialog(getString(R.string.session_error));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
            builder.setCancelable(false)
                    .setMessage(errorMsg)
                    .setPositiveButton(R.string.ok, (dialog, id) -> {
                        stopPlayback();
                        finish();
                    });
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    private void showNoPlanErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setMessage(getString(R.string.erro_paid_member_only))
                .setNegativeButton(R.string.cancel, (dialog, id) ->
                {
                    dialog.dismiss();
                    stopPlayback();
                    finish();
                })
                .setPositiveButton(R.string.register_as_paid_member, (dialog, id) -> {
                    dialog.dismiss();
                    stopPlayback();
                    finish();
                    startActivity(InAppProductsActivity.newIntent(getApplicationContext()));
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * This dialog is not stored in permissionDialog, so a STOPPED state while it is showing still
     * closes the screen.
     */
    private void showContentCannotPlayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setTitle(R.string.label_error)
                .setMessage(getString(R.string.message_content_cannot_play_error, 50498))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected void showMigrationInProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setMessage(getString(R.string.migration_in_progress))
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    stopPlayback();
                    finish();
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * The app session is cleared before the dialog is shown, so it is already gone even if the
     * user never taps close.
     */
    protected void showMigrationFinishedDialog() {
        App.getApplication().clearSession();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setMessage(getString(R.string.migration_process_completed))
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    stopPlayback();
                    finish();
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    protected void showMigrationProcessFailedDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    stopPlayback();
                    finish();
                });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * The reload layout replaces the whole player container, not just the controls.
     */
    public void showReloadLayout() {
        playerContainerView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        playerContainerView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the player again and repeats the Wi-Fi check, which either starts playback or shows
     * the reload layout or the Wi-Fi dialog again.
     */
    @OnClick(R.id.btnReload)
    public void reloadStreamListScreen() {
        hideReloadLayout();
        checkForConnectionState();
    }

    /**
     * The seek bar works in milliseconds, so its maximum becomes the duration cast to int.
     */
    private void setDuration(long duration) {
        Log.d("Playback", "duration " + TimeFormatUtil.formatMs(duration));
        seekBar.setMax((int) duration);
    }

    @Override
    public void onComplete(Object data) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showCancelableUpdateNewVersionDialog(String url) {
        StatusDialog.showCancelableUpdateNewVersionDialog(this, null, url);
    }

    @Override
    public void showUpdateNewVersionDialog(String maintenanceMessage) {
        StatusDialog.forceUpdateDialog(this, maintenanceMessage);
    }

    @Override
    public void showMaintenanceDialog(String maintenanceMessage) {
        StatusDialog.showMaintenanceDialog(this, maintenanceMessage);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Switches the requested stream to one chosen elsewhere. The itemChanged argument also sets
     * isInit, so true forces a full list rebuild from the given index. The result is whether the
     * manager's current item differs from the request, worked out after the connection check and
     * any playback start.
     */
    public boolean updatePlaybackFromRecommend(int value, int streamId, String songTitle,int groupId,
                                            String groupTitle, String imageUrl, boolean itemChanged) {
        streamID = streamId;
        selectedIndex = value;
        this.itemChanged = itemChanged;
        isInit = itemChanged;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.songTitle = songTitle;
        largeImageUrl = imageUrl;
        checkForConnectionState();
        return isNotCurrentItem();
    }

    /**
     * Lyrics open only when an item is loaded and the stored lyrics flag is set. The artwork is
     * re-enabled 200 ms later whether or not lyrics opened.
     */
    public void clickAlbumArtwork() {
        if (playlistManager.getCurrentItem() != null && dataStorage.hasLyrics()) {
            startActivity(LyricsActivity.newIntent(this, (int) playlistManager.getCurrentItem().getId(), playlistManager.getCurrentItem().getArtworkUrl()));
            overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.exit_bottom_to_top);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AlbumArtworkFragment) viewPagerAdapter.getItem(0)).setAlbumArtworkEnable();
            }
        }, 200);

    }

    /**
     * Drags on closeLayout move draggableLayout by each change in the finger's raw y. ACTION_DOWN
     * records the start, and ACTION_UP moves the layout back to y 0 and restores its height. Every
     * event is consumed, so closeLayout sees no clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                defaultViewHeight = draggableLayout.getHeight();
                previousFingerPosition = y;
                draggableLayoutPosition = (int) draggableLayout.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isScrollingUp) {
                    draggableLayout.setY(0);
                    isScrollingUp = false;
                }

                if (isScrollingDown) {
                    draggableLayout.setY(0);
                    draggableLayout.getLayoutParams().height = defaultViewHeight;
                    draggableLayout.requestLayout();
                    isScrollingDown = false;
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                if (!isClosing) {
                    int currentYPosition = (int) draggableLayout.getY();
                    if (previousFingerPosition > y) {
                        if (!isScrollingUp) {
                            isScrollingUp = true;
                        }
                        // Moving up is blocked once the layout is as tall as at touch start. Below
                        // that, each upward step makes it taller and moves it up by the same
                        // amount.
                        if (draggableLayout.getHeight() >= defaultViewHeight) {
                            return true;
                        }
                        draggableLayout.getLayoutParams().height = draggableLayout.getHeight() - (y - previousFingerPosition);
                        draggableLayout.requestLayout();
                        draggableLayout.setY(draggableLayout.getY() + (y - previousFingerPosition));
                    } else {
                        if (!isScrollingDown) {
                            isScrollingDown = true;
                        }
                        // The layout closes once its current top is more than a third of the
                        // starting height away from its start. For example, a start height of 1200
                        // px closes after 401 px. The check uses the position from before this
                        // move is applied.
                        if (Math.abs(draggableLayoutPosition - currentYPosition) > defaultViewHeight / 3) {
                            closeDownAndDismissDialog(currentYPosition);
                            return true;
                        }
                        draggableLayout.setY(draggableLayout.getY() + (y - previousFingerPosition));
                        draggableLayout.getLayoutParams().height = draggableLayout.getHeight() - (y - previousFingerPosition);
                        draggableLayout.requestLayout();
                    }
                    previousFingerPosition = y;
                }

                break;
        }
        return true;
    }

    /**
     * Slides the layout from currentPosition to just past the bottom of the screen, screen height
     * plus its own height, over 300 ms, and finishes only when the animation ends. isClosing stops
     * further drag moves in the meantime.
     */
    public void closeDownAndDismissDialog(int currentPosition) {
        isClosing = true;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;

        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(draggableLayout, "y", currentPosition,
                screenHeight + draggableLayout.getHeight());
        positionAnimator.setDuration(300);
        positionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        positionAnimator.start();
    }

    /**
     * Only the lyrics flag is stored; the text is not used here. checkHasLyricsLayout and
     * clickAlbumArtwork read the flag.
     */
    @Override
    public void showLyrics(String lyrics) {
        dataStorage.setHasLyrics(true);
    }

    @Override
    public void showNoLyrics() {
        dataStorage.setHasLyrics(false);
    }

    /**
     * Registers for callbacks before replaying the manager's state, so no change is missed between
     * the two. Title, artwork and volume bar are refreshed first. The screen closes if the stored
     * flag says the media service was destroyed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);
        checkHasLyricsLayout();
        if (playlistManager.getCurrentItem()!= null) {
            setSongInfo(groupTitle, playlistManager.getCurrentItem().getTitle());
            AlbumArtworkFragment albumArtworkFragment = ((AlbumArtworkFragment) viewPagerAdapter.getItem(0));
            albumArtworkFragment.setArtworkUrl(playlistManager.getCurrentItem().getArtworkUrl());
        }
        sbVolumeControl.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        updateCurrentPlaybackInformation();
        // finish if Media Service Destroyed
        if (dataStorage.isMediaServiceDestroy()) {
            finish();
        }
    }

    // check stream previously clicked is played currently
    private boolean isNotCurrentItem() {
        // True when nothing is loaded, the id or group differs from the request, playback has
        // stopped, or the source is a playlist whose id does not match
        // PlaylistDetailFragment.PLAYLIST_ID.
        return playlistManager.getCurrentItem()== null ||
                playlistManager.getCurrentItem().getId() != streamID ||
                playlistManager.getCurrentItem().getGroupId() != groupId ||
                playlistManager.getCurrentPlaybackState() == PlaybackState.STOPPED ||
                (dataStorage.isFromPlaylist() && playlistManager.getCurrentItem().getPlaylistId() !=
                        PlaylistDetailFragment.PLAYLIST_ID);
    }

    /**
     * Pairs with onResume, so callbacks only reach this screen while it is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    @OnClick(R.id.ivClosePlayerScreen)
    public void closePlayerScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Volume keys move the volume bar by one step, and its listener applies the new value to the
     * music stream. Returning true consumes the key, so the system does not also change the
     * volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int currProgress = sbVolumeControl.getProgress();
            sbVolumeControl.setProgress(currProgress + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int currProgress = sbVolumeControl.getProgress();
            sbVolumeControl.setProgress(currProgress - 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * The result comes back through showStreamData or showError, and showError shows the reload
     * layout.
     */
    private void getStreamById() {
        presenter.getStreamById(App.getSessionId(), streamID);

    }

}
