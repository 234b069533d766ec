/*
 * Compact now-playing bar driven by a PlaylistManager: it shows the current title, artwork and
 * progress plus a play/pause button, and hides or reveals itself as the playback state changes.
 * The host must call setPlaylistManager before setUpPlayer and before the user can tap, because
 * the tap and button handlers use the manager directly. setUpPlayer registers this view for
 * playlist and progress callbacks and syncs it to the current item; unRegisterListener undoes the
 * registration. Taps go to OnMiniPlayerClick, visibility changes to
 * OnMiniPlayerVisibilityListener, and every playback state to OnPlaybackStateListener.
 */
package jp.co.melvabex.glay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;

public class CustomMiniPlayerView extends LinearLayout implements PlaylistListener<MediaItem>, ProgressListener {
    private LinearLayout llMusicPlaying;
    private ProgressBar progressMini;
    private TextView tvSongTitleMini;
    private ImageButton btnPlayPauseMini;
    private ImageView ivMusicImageMini;

    private PlaylistManager playlistManager;
    /**
     * Set whenever a new item starts, so the next progress update with a known duration resets the
     * bar's maximum.
     */
    private boolean shouldSetDuration;

    private OnMiniPlayerClick onMiniPlayerClickListener;
    private OnMiniPlayerVisibilityListener onMiniPlayerVisibilityListener;
    private OnPlaybackStateListener onPlaybackStateListener;

    /**
     * Read and cleared in the ERROR case to show the permission dialog once.
     */
    private ResumeDataStorage preference;

    public CustomMiniPlayerView(Context context) {
        super(context);
        init(context);
    }

    public CustomMiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomMiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomMiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        preference = new ResumeDataStorage(context);
        inflateLayout(context);
        initViews();
        // Shared by all constructors; the views must be found before these listeners can be
        // attached to them.
        llMusicPlaying.setOnClickListener(musicPlayerLayoutClickListener);
        llMusicPlaying.setOnTouchListener(musicPlayerLayoutTouchListener);
        btnPlayPauseMini.setOnClickListener(playPauseClickListener);
    }

    private void inflateLayout(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Inflates the layout straight into this LinearLayout, so the views found next are
         // children of this view.
         inflater.inflate(R.layout.custom_view_mini_player, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews() {
        llMusicPlaying = findViewById(R.id.llMusicPlaying);
        progressMini = findViewById(R.id.progressMini);
        tvSongTitleMini = findViewById(R.id.tvSongTitleMini);
        btnPlayPauseMini = findViewById(R.id.btnPlayPauseMini);
        ivMusicImageMini = findViewById(R.id.ivMusicImageMini);
    }

    View.OnClickListener musicPlayerLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaItem currentItem = playlistManager.getCurrentItem();
            if (currentItem != null) {
                callMiniPlayerClickListener(currentItem);
            }
        }
    };

    View.OnTouchListener musicPlayerLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch, so the bar's own click handling does not run
            // for touches; the callback fires here on ACTION_UP instead.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MediaItem currentItem = playlistManager.getCurrentItem();
                if (currentItem != null) {
                    callMiniPlayerClickListener(currentItem);
                }
            }
            return true;
        }
    };

    View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playlistManager.invokePausePlay();
        }
    };

    private void callMiniPlayerClickListener(MediaItem mediaItem) {
        if (onMiniPlayerClickListener != null) {
            // Touch listeners only run on enabled views, so disabling the bar makes one tap open
            // the player once; setUpPlayer re-enables it.
            llMusicPlaying.setEnabled(false);
            onMiniPlayerClickListener.onMiniPlayerClicked(mediaItem);
        }
    }

    private void setSongInfo(MediaItem value) {
        if (value != null) {
            // A null title leaves the previous text on screen while the artwork is still
            // refreshed.
            if (value.getTitle() != null) {
                this.tvSongTitleMini.setText(value.getTitle());
            } else {
                Log.i("Title is null", "");
            }

            // The placeholder shows while loading and also replaces a failed or null URL;
            // dontAnimate skips Glide's transition.
            GlideApp.with(this)
                    .load(value.getArtworkUrl())
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .error(R.drawable.ic_no_image_80dp)
                    .dontAnimate()
                    .into(ivMusicImageMini);
        } else {
            Log.i("Current Item is null", "");
        }
    }

    //region get / set
    public void setOnMiniPlayerClickListener(OnMiniPlayerClick onMiniPlayerClickListener) {
        this.onMiniPlayerClickListener = onMiniPlayerClickListener;
    }

    public void setOnMiniPlayerVisibilityListener(OnMiniPlayerVisibilityListener onMiniPlayerVisibilityListener) {
        this.onMiniPlayerVisibilityListener = onMiniPlayerVisibilityListener;
    }

    public void setOnPlaybackStateListener(OnPlaybackStateListener onPlaybackStateListener) {
        this.onPlaybackStateListener = onPlaybackStateListener;
    }

    public PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    public void setPlaylistManager(PlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
    }
    //endregion

    public void setUpPlayer() {
        Log.d("Miniplayer", "Set up.");
        if (playlistManager != null) {
            Log.d("Miniplayer", "register listener");
            playlistManager.registerPlaylistListener(this);
            playlistManager.registerProgressListener(this);

            // Re-enables the bar that an earlier tap disabled.
            llMusicPlaying.setEnabled(true);
            if (playlistManager.getCurrentItem() != null) {
                Log.d("Miniplayer", " test " + playlistManager.getCurrentItem().getTitle());
                // Replays the current state and item so the bar matches playback already in
                // progress without waiting for the next callback.
                onPlaybackStateChanged(playlistManager.getCurrentPlaybackState());
                setSongInfo(playlistManager.getCurrentItem());
                MediaProgress mediaProgress = playlistManager.getCurrentProgress();
                if (mediaProgress != null) {
                    // The onProgressUpdated call just below clears shouldSetDuration if this
                    // duration is positive; with 0 the flag stays set for a later update.
                    shouldSetDuration = true;
                    progressMini.setMax((int) mediaProgress.getDuration());
                    onProgressUpdated(mediaProgress);
                }
            } else {
                Log.d("Miniplayer", "No current item.");
                // With no current item the bar is treated as stopped, which hides it.
                onPlaybackStateChanged(PlaybackState.STOPPED);
            }
        }
    }

    public void unRegisterListener() {
        // Requires setPlaylistManager to have been called, like setUpPlayer.
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    // Listeners
    @Override
    public boolean onPlaylistItemChanged(MediaItem mediaItem, boolean hasNext, boolean hasPrevious) {
        shouldSetDuration = true;
        setSongInfo(mediaItem);
        return false;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        // The external listener hears every state, including ones the switch below ignores, before
        // the bar itself updates.
        if (onPlaybackStateListener != null) {
            onPlaybackStateListener.onPlaybackStateChanged(playbackState);
        }
        switch (playbackState) {
            case RETRIEVING:
            case PREPARING:
                // Loading states show the play icon without changing the bar's visibility.
                btnPlayPauseMini.setImageResource(R.drawable.btn_play_mini);
                // The button stays disabled until PLAYING or PAUSED.
                btnPlayPauseMini.setEnabled(false);
                break;
            case PLAYING:
                // onMiniPlayerShow fires only on the hidden-to-visible change, not on every
                // PLAYING update; PAUSED below follows the same rule.
                if (llMusicPlaying.getVisibility() != View.VISIBLE) {
                    llMusicPlaying.setVisibility(View.VISIBLE);
                    if (onMiniPlayerVisibilityListener != null) {
                        onMiniPlayerVisibilityListener.onMiniPlayerShow();
                    }
                }
                btnPlayPauseMini.setEnabled(true);
                btnPlayPauseMini.setImageResource(R.drawable.btn_pause_mini);

                break;
            case PAUSED:
                if (llMusicPlaying.getVisibility() != View.VISIBLE) {
                    llMusicPlaying.setVisibility(View.VISIBLE);
                    if (onMiniPlayerVisibilityListener != null) {
                        onMiniPlayerVisibilityListener.onMiniPlayerShow();
                    }
                }
                btnPlayPauseMini.setEnabled(true);
                btnPlayPauseMini.setImageResource(R.drawable.btn_play_mini);
                break;
            case STOPPED:
                // STOPPED hides the bar and calls onMiniPlayerHide every time, even if the bar was
                // already hidden.
                llMusicPlaying.setVisibility(View.GONE);
                if (onMiniPlayerVisibilityListener != null) {
                    onMiniPlayerVisibilityListener.onMiniPlayerHide();
                }
                break;
            case ERROR:
                // The dialog appears once per recorded permission error because the flag is
                // cleared right after; errors without that flag change nothing here.
                if (preference.hasPermissionError()) {
                    showContentPermissionDialog();
                    preference.setPermissionError(false);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onProgressUpdated(MediaProgress mediaProgress) {
        // Duration can be 0 before an item is ready, so the maximum waits for a positive value.
        // Example: after an item change, an update with duration 0 sets only the position; the
        // next with duration 215000 sets max to 215000 and clears the flag.
        if (shouldSetDuration && mediaProgress.getDuration() > 0) {
            shouldSetDuration = false;
            progressMini.setMax((int) mediaProgress.getDuration());
        }

        // Position is cast from long to int, matching how the maximum is set from the duration.
        progressMini.setProgress((int) mediaProgress.getPosition());
        return true;
    }

    private void showContentPermissionDialog() {
        String error = ErrorMessageProvider.getInstance(getContext()).getErrorMessageAndCode();
        // Non-cancelable, so only the OK button dismisses the message built by
        // ErrorMessageProvider.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustomBackground);

        builder.setCancelable(false)
                .setMessage(error)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    //region Callback classes
    public interface OnMiniPlayerClick {
        /**
         * Receives the item playing when the bar was tapped; the view only calls it with a
         * non-null item.
         */
        void onMiniPlayerClicked(MediaItem mediaItem);
    }

    public interface OnMiniPlayerVisibilityListener {
        /**
         * Called when PLAYING or PAUSED reveals a hidden bar.
         */
        void onMiniPlayerShow();

        /**
         * Called on every STOPPED state.
         */
        void onMiniPlayerHide();
    }

    public interface OnPlaybackStateListener {
        void onPlaybackStateChanged(PlaybackState playbackState);
    }
    //endregion
}
