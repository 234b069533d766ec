/*
 * Shows the player screen for the sample audio playlist and keeps it in step with the shared
 * PlaylistManager. onCreate binds the views, reads the selected index and titles from the intent,
 * wires the volume bar and control buttons, loads the playlist unless the manager already holds
 * PLAYLIST_ID, and starts playback at the selected index. While the screen is resumed, it is
 * registered as a playlist and progress listener, and the manager's callbacks drive the UI. Item
 * changes reset the artwork and the duration flag. State changes switch between the spinner and
 * the controls, or close the screen on STOPPED. Progress updates move the seek bar unless the user
 * is dragging it.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.LinkedList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;
import jp.co.melvabex.glay.manager.PlaylistManager;

public class MusicPlayerActivity extends AppCompatActivity implements PlaylistListener<MediaItem>, ProgressListener {
    // UI
    @BindView(R.id.ivAlbumArtwork)
    ImageView ivAlbumArtwork;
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
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.tvGroupTitle)
    TextView tvGroupTitle;
    @BindView(R.id.tvSongTitle)
    TextView tvSongTitle;

    @BindView(R.id.sbVolumeControl)
    SeekBar sbVolumeControl;
    @BindView(R.id.btnHome)
    Button btnHome;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    /**
     * Set on each item change and cleared by the first progress update with a positive duration.
     * This way the seek bar maximum and the total time text are set once per item, not on every
     * tick.
     */
    private boolean shouldSetDuration;

    /**
     * True while the user drags the playback seek bar. onProgressUpdated then leaves the bar and
     * the time text alone, so updates do not fight the drag.
     */
    private boolean userInteracting;

    // Applications
    private PlaylistManager playlistManager;

    // Volume
    private AudioManager audioManager;

    // Values
    private int selectedIndex;

    // Constants
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    /**
     * setupPlaylistManager compares the manager's id against this value to avoid rebuilding a
     * playlist that is already loaded.
     */
    public static final int PLAYLIST_ID = 4;
    public static final String EXTRA_GROUP_TITLE = "GROUP_TITLE";
    public static final String EXTRA_SONG_TITLE = "SONG_TITLE";


    /**
     * The views must be bound before retrieveExtras writes the titles and before init touches the
     * seek bars and buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        // View Injection
        ButterKnife.bind(this);

        // Retrieve Extras
        retrieveExtras();

        // Initialize
        init();

        // Mark Home Button as selected
        setFooterButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so callbacks only reach this activity while it
        // is in the foreground.
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playlistManager = App.getPlaylistManager();
        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);

        // Replays the current state, because events that happened while the activity was paused
        // were not delivered.
        updateCurrentPlaybackInformation();
    }

    private void setFooterButtons() {
        btnHome.setSelected(true);
    }

    public void goToHomeScreen(View view) {
        Intent homeIntent = new Intent(this, CategoryGroupActivity.class);
        // CLEAR_TOP brings an existing home activity forward and clears the activities above it,
        // including this one.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Add flags
        startActivity(homeIntent);
    }

    /**
     * Returns true only when it built and installed a new list. It returns false when the manager
     * already carries PLAYLIST_ID, and then leaves that list and its position untouched.
     */
    private boolean setupPlaylistManager() {
        // Get Playlist Manager
        playlistManager = App.getPlaylistManager();

        // Skip setup if this playlist is already loaded
        if (playlistManager.getId() == PLAYLIST_ID) {
            return false;
        }

        // Setup Music List
        List<MediaItem> mediaList = new LinkedList<>();
        Samples samples = new Samples();

        List<Samples.Sample> audioSamples = samples.getAudioSamples();
        for (Samples.Sample sample : audioSamples) {
            Log.d("Sample", sample.getTitle());
            // Each audio sample becomes one MediaItem in the same order, so selectedIndex indexes
            // this list.
            mediaList.add(new MediaItem(sample, true));
        }

        Log.d("Playlist Size", mediaList.size() + " m");

        // Set Up Playlist Manager
        playlistManager.setParameters(mediaList, selectedIndex);
        // Tagging the manager after its parameters are set makes the next screen opening skip the
        // rebuild.
        playlistManager.setId(PLAYLIST_ID);

        return true;
    }

    /**
     * Maps the bar straight onto STREAM_MUSIC volume steps. For example, with a maximum of 15 and
     * a current volume of 7, the bar spans 0 to 15 with the thumb at 7.
     */
    private void setUpVolumeController() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        sbVolumeControl.setMax(maxVolume);
        sbVolumeControl.setProgress(currentVolume);
    }

    private void updateCurrentPlaybackInformation() {
        // Feeds the manager's current item, state and progress through the same callbacks the
        // manager would call, so the UI catches up in one pass.
        PlaylistItemChange<MediaItem> itemChange = playlistManager.getCurrentItemChange();
        Log.d("Playback", "item changed event " + (itemChange != null));
        if (itemChange != null) {
            onPlaylistItemChanged(itemChange.getCurrentItem(), itemChange.getHasNext(), itemChange.getHasPrevious());
        }

        PlaybackState state = playlistManager.getCurrentPlaybackState();
        // STOPPED is skipped because onPlaybackStateChanged finishes the activity for it.
        // Replaying STOPPED here would close the screen before playback began.
        if (state != PlaybackState.STOPPED) {
            // Updates the state if playback is not stopped
            onPlaybackStateChanged(state);
        }

        // Update Progress
        MediaProgress progress = playlistManager.getCurrentProgress();
        if (progress != null) {
            onProgressUpdated(progress);
        }
    }

    private void init() {
        // Volume Controller
        setUpVolumeController();

        // Controls
        setupListeners();

        // Setup Playlist
        final boolean newPlaylist = setupPlaylistManager();

        //Start playback
        startPlayback(newPlaylist);
    }

    private void retrieveExtras() {
        // Get Bundle
        Bundle extras = getIntent().getExtras();

        // Falls back to the first item when the intent carries no index.
        selectedIndex = extras.getInt(EXTRA_INDEX, 0);

        setSongInfo(extras.getString(EXTRA_GROUP_TITLE), extras.getString(EXTRA_SONG_TITLE));
    }

    private void setSongInfo(String groupTitle, String songTitle) {
        // A missing title is only logged, and the text view keeps whatever it showed before.
        if (groupTitle != null) {
            tvGroupTitle.setText(groupTitle);
        } else {
            Log.i("Group Title is null", "");
        }

        if (songTitle != null) {
            tvSongTitle.setText(songTitle);
        } else {
            Log.i("Song Title is null", "");
        }
    }


    private void startPlayback(boolean newPlaylist) {
        Log.d("Playback", "started " + newPlaylist);
        // Playback restarts only for a freshly built playlist or a different selected index.
        // Reopening the screen on the song that is already current leaves playback running.
        if (newPlaylist || playlistManager.getCurrentPosition() != selectedIndex) {
            playlistManager.setCurrentPosition(selectedIndex);
            Log.d("Playback", "position " + selectedIndex);
            playlistManager.play(0, false);
        }
    }

    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
        sbVolumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every change, including setProgress calls, and passes no flags, so no
                // system volume UI appears.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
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
                // The buttons only forward to the manager; the resulting UI changes come back
                // through the listener callbacks.
                playlistManager.invokePrevious();
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistManager.invokePausePlay();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlistManager.invokeNext();
            }
        });
    }

    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        Log.d("Playback", "play list item changed.");
        //Set that we want to update the duration
        shouldSetDuration = true;

        //Updates the ability to go to the previous or next item in the playlist
        btnNext.setEnabled(hasNext);
        // At the ends of the playlist, the matching skip button is disabled.
        btnPrevious.setEnabled(hasPrevious);

        if (currentItem != null) {
            // A null item leaves the previous artwork in place.
            GlideApp.with(this)
                    .load(currentItem.getArtworkUrl())
                    .into(ivAlbumArtwork);
        }

        //Returning true indicates we have consumed the item change
        return true;
    }

    @Override
    public boolean onPlaybackStateChanged(@NonNull PlaybackState playbackState) {
        Log.d("Playback", "playback state changed " + playbackState);
        // Loading states hide the controls behind the spinner. PAUSED and PLAYING restore the
        // controls and set the icon. STOPPED closes the screen. Any other state changes nothing.
        switch (playbackState) {
            case PREPARING:
            case RETRIEVING:
            case SEEKING:
                restartLoading();
                break;
            case STOPPED:
                finish();
                break;
            case PAUSED:
                doneLoading(false);
                break;
            case PLAYING:
                doneLoading(true);
                break;
        }

        return true;
    }

    private void restartLoading() {
        btnPrevious.setVisibility(View.INVISIBLE);
        btnPlayPause.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);

        pbLoading.setVisibility(View.VISIBLE);
    }

    private void doneLoading(boolean isPlaying) {
        loadCompleted();
        updatePlayPauseImage(isPlaying);
    }

    private void updatePlayPauseImage(boolean isPlaying) {
        // The icon shows the action a tap will take: pause while playing, play while paused.
        int image = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play;
        btnPlayPause.setImageResource(image);
    }

    public void loadCompleted() {
        btnPrevious.setVisibility(View.VISIBLE);
        btnPlayPause.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);

        pbLoading.setVisibility(View.INVISIBLE);
    }

    private void setDuration(long duration) {
        Log.d("Playback", "duration " + TimeFormatUtil.formatMs(duration));
        // The duration in milliseconds becomes the bar maximum, so bar progress, positions from
        // onProgressUpdated and seek positions sent on release all use milliseconds.
        seekBar.setMax((int) duration);

        tvSongTotalDuration.setText(TimeFormatUtil.formatMs(duration));
    }

    @Override
    public boolean onProgressUpdated(@NonNull MediaProgress progress) {
        // Progress can arrive before the duration is known. Waiting for a positive value keeps the
        // bar maximum from being set to zero.
        if (shouldSetDuration && progress.getDuration() > 0) {
            shouldSetDuration = false;
            setDuration(progress.getDuration());
        }

        if (!userInteracting) {
            // The buffered part is the duration times the buffered fraction. For example, 200000
            // ms at 0.5 gives a secondary progress of 100000.
            seekBar.setSecondaryProgress((int) (progress.getDuration() * progress.getBufferPercentFloat()));
            seekBar.setProgress((int) progress.getPosition());

            //Updates the indicator that shows the current time of the song
            tvSongCurrentDuration.setText(TimeFormatUtil.formatMs(progress.getPosition()));
        }

        //Returning true indicates we have consumed this progress update
        return true;
    }

    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        /**
         * Is -1 when no drag is in progress. onStartTrackingTouch seeds it with the current
         * progress, so a touch without movement seeks to where the thumb already was.
         */
        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made in code by onProgressUpdated; only user drags update the seek
            // position and the time text.
            if (!fromUser) {
                return;
            }

            //Save the seek progress, this is used for the smoother seek bar interaction
            seekPosition = progress;

            //Displays the users current seek position
            tvSongCurrentDuration.setText(TimeFormatUtil.formatMs(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Setting this first stops progress callbacks from moving the thumb while the user
            // holds it.
            userInteracting = true;
            seekPosition = seekBar.getProgress();
            playlistManager.invokeSeekStarted();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            // The seek is sent only once, on release, using the last position the user dragged to.
            playlistManager.invokeSeekEnded(seekPosition);
            seekPosition = -1;
        }
    }

    public void onSearch(View view) {
        Intent mainActivityIntent = new Intent(MusicPlayerActivity.this, MainActivity.class);
        // Tells MainActivity that it was opened from the search button.
        mainActivityIntent.putExtra(MainActivity.EXTRA_IS_FROM_SEARCH, true);
        startActivity(mainActivityIntent);
    }
}
