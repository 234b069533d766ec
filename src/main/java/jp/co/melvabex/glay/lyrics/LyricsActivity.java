/*
 * Shows the lyrics of the stream now playing over a blurred copy of its artwork, kept in step with
 * the shared playlist manager. onCreate builds the presenter, reads the stream ID and artwork URL
 * from the intent and asks for that stream; the presenter answers through showLyrics,
 * showNoLyrics, showStreamData and setLoadingIndicator. While resumed, the activity listens to the
 * manager: progress moves the small bar, an item change refetches lyrics for the new stream, and a
 * stop closes the screen. Dragging the top bar resizes the main layout, and dragging down far
 * enough slides it away and finishes.
 */
package jp.co.melvabex.glay.lyrics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.stream.Data;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class LyricsActivity extends AppCompatActivity implements LyricsContract.View, ProgressListener, PlaylistListener<MediaItem>, View.OnTouchListener {
    private static final String EXTRA_ARTWORK_URL = "extra_artwork_url";
    private static final String EXTRA_STREAM_ID = "extra_stream_id";
    // Bound by LyricsActivity$$ViewBinder
    ImageView imgBlurBackground;
    TextView txtLyrics;
    TextView txtNoLyrics;
    TextView txtTitle;
    ImageView imgClose;
    ProgressBar progressMini;
    RelativeLayout topLayout;
    RelativeLayout mainLayout;

    private ResumeDataStorage preference;
    private PlaylistManager playlistManager;
    private Dialog loadingDialog;
    private LyricsContract.Presenter presenter;
    /**
     * Stays 0 when the intent carries no stream ID; replaced by the current item's ID on each
     * playlist item change.
     */
    private int streamId = 0;
    private String artworkUrl;
    /**
     * Set in onResume so that the next progress update with a positive duration sets the bar's
     * maximum; cleared once that happens.
     */
    private boolean shouldSetDuration = false;

    /**
     * Drag state for onTouch: the last raw finger Y, the layout height and Y captured on
     * ACTION_DOWN, and whether a close animation or an upward or downward drag is under way.
     */
    private int previousFingerPosition = 0;
    private int defaultViewHeight;
    private int draggableLayoutPosition = 0;
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;

    /**
     * Placeholder and error image are the same drawable, so a missing or failed artwork still
     * shows it behind the lyrics.
     */
    RequestOptions blurRequestOptions = new RequestOptions()
            .placeholder(R.drawable.ic_no_image_330dp)
            .error(R.drawable.ic_no_image_330dp)
            .dontAnimate()
            .transform(new BlurTransformation(25, 10));

    public static Intent newIntent(Context context, int streamId, String artworkUrl) {
        Intent intent = new Intent(context, LyricsActivity.class);
        intent.putExtra(EXTRA_STREAM_ID, streamId);
        intent.putExtra(EXTRA_ARTWORK_URL, artworkUrl);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        ButterKnife.bind(this);
        onWindowFocusChanged(true);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Pads the top bar by the status bar height so its content sits below the status bar,
        // which is made translucent on API 21 and later.
        topLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        topLayout.setOnTouchListener(this);

        // The presenter registers itself through setPresenter
        new LyricsPresenter(Injection.provideStreamRepository(), this);
        // init must run after the presenter is created, because its last step, getStreamById,
        // calls the presenter.
        init();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if it is not found
     * getIdentifier returns 0, the height stays 0 and no padding is added.
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int h = 0;
        if (id > 0) {
            h = getResources().getDimensionPixelSize(id);
        }
        return h;
    }

    /**
     * The manager and preference are set up before the extras are read, and the extras before
     * setBackgroundImage and getStreamById, which use artworkUrl and streamId.
     */
    private void init() {
        playlistManager = App.getPlaylistManager();
        preference = new ResumeDataStorage(this);
        retrieveExtra();
        txtLyrics.setMovementMethod(new ScrollingMovementMethod());
        txtTitle.setSelected(true);
        loadingDialog = StatusDialog.showLoadingDialog(this);
        setBackgroundImage(artworkUrl);
        getStreamById();
    }

    private void setBackgroundImage(String url) {
        GlideApp.with(this)
                .load(url)
                .apply(blurRequestOptions)
                .into(imgBlurBackground);
    }

    /**
     * Sends the current session ID with the current streamId, so calling it after streamId changes
     * loads the new stream's lyrics.
     */
    private void getStreamById() {
        presenter.getStreamById(App.getSessionId(), streamId);
    }

    private void retrieveExtra() {
        Intent intent = getIntent();
        streamId = intent.getIntExtra(EXTRA_STREAM_ID, 0);
        artworkUrl = intent.getStringExtra(EXTRA_ARTWORK_URL);
    }

    /**
     * Records in ResumeDataStorage that lyrics exist, and swaps the no-lyrics text for the lyrics
     * text.
     */
    @Override public void showLyrics(String lyrics) {
        preference.setHasLyrics(true);
        txtNoLyrics.setVisibility(View.GONE);
        txtLyrics.setVisibility(View.VISIBLE);
        txtLyrics.setText(lyrics);
    }

    /**
     * Without lyrics the screen is not kept: the flag is stored as false and the activity closes
     * with the same top-to-bottom animation as the close button.
     */
    @Override public void showNoLyrics() {
        preference.setHasLyrics(false);
        finish();
        overridePendingTransition(R.anim.enter_top_to_bottom, R.anim.exit_top_to_bottom);
    }

    @Override public void showStreamData(Data data) {
        txtTitle.setText(data.getTitle());
    }

    @Override public void showError(String message) {

    }

    @Override public void setPresenter(LyricsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override public Context context() {
        return getApplicationContext();
    }

    public void onClickClose() {
        finish();
        overridePendingTransition(R.anim.enter_top_to_bottom, R.anim.exit_top_to_bottom);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_top_to_bottom, R.anim.exit_top_to_bottom);
    }

    /**
     * Listeners are registered here and removed in onPause, so updates arrive only while the
     * screen is in the foreground. Known progress sets the bar's maximum at once and leaves
     * shouldSetDuration true for a later update; stored state is then replayed, and the screen
     * closes if the preference reports the media service destroyed.
     */
    @Override protected void onResume() {
        super.onResume();
        playlistManager.registerProgressListener(this);
        playlistManager.registerPlaylistListener(this);
        MediaProgress progress = playlistManager.getCurrentProgress();
        if (progress != null) {
            shouldSetDuration = true;
            setDuration(progress.getDuration());
            onProgressUpdated(progress);
        }
        updateCurrentPlaybackInformation();
        if (preference.isMediaServiceDestroy()) {
            finish();
            overridePendingTransition(R.anim.enter_top_to_bottom, R.anim.exit_top_to_bottom);
        }
    }

    /**
     * Replays the manager's current item, playback state and progress through the listener
     * callbacks so the screen catches up with changes made while paused; STOPPED is not replayed,
     * so it never closes the screen here.
     */
    private void updateCurrentPlaybackInformation() {
        PlaylistItemChange<MediaItem> currentItemChange = playlistManager.getCurrentItemChange();
        Log.d("Playback", "item changed event " + (currentItemChange != null));
        if (currentItemChange != null) {
            onPlaylistItemChanged(currentItemChange.getCurrentItem(), currentItemChange.getHasNext(), currentItemChange.getHasPrevious());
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

    @Override protected void onPause() {
        super.onPause();
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    @Override protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setDuration(long duration) {
        progressMini.setMax((int) duration);
    }

    /**
     * Example: if onResume saw a duration of 0, the maximum stays 0 until an update reports, say,
     * 180000, which sets the maximum once and clears the flag; every update then sets the
     * position.
     */
    @Override public boolean onProgressUpdated(MediaProgress mediaProgress) {
        if (shouldSetDuration) {
            if (mediaProgress.getDuration() > 0) {
                shouldSetDuration = false;
                setDuration(mediaProgress.getDuration());
            }
        }
        progressMini.setProgress((int) mediaProgress.getPosition());
        return true;
    }

    /**
     * A non-null item's ID becomes streamId before the refetch; for a null item the refetch reuses
     * the previous streamId.
     */
    @Override public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        if (currentItem != null) {
            streamId = (int) currentItem.getId();
        }
        getStreamById();
        setSongInfo(currentItem);
        return false;
    }

    @Override public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        if (playbackState == PlaybackState.STOPPED) {
            finish();
            overridePendingTransition(R.anim.enter_top_to_bottom, R.anim.exit_top_to_bottom);
        }
        return true;
    }

    /**
     * Updates the title from the playing item and reloads the blurred background from its artwork
     * URL; a null item or null title is only logged.
     */
    private void setSongInfo(MediaItem currentItem) {
        if (currentItem != null) {
            if (currentItem.getTitle() != null) {
                txtTitle.setText(currentItem.getTitle());
            } else {
                Log.i("Title is null", "");
            }
            String artwork = currentItem.getArtworkUrl();
            setBackgroundImage(artwork);
        } else {
            Log.i("Current Item is null", "");
        }
    }

    // Drag the top bar to resize the layout; dragging down past half its height closes the screen
    @Override public boolean onTouch(View view, MotionEvent event) {
        // Raw Y is measured on the screen, so moving the layout under the finger does not change
        // the finger position read here.
        int currentY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Captures the layout's full height and starting Y, which later moves compare against.
            case MotionEvent.ACTION_DOWN:
                defaultViewHeight = mainLayout.getHeight();
                previousFingerPosition = currentY;
                draggableLayoutPosition = (int) mainLayout.getY();
                break;

            // Releasing the finger snaps the layout back to Y 0, and after a downward drag also
            // restores its full height.
            case MotionEvent.ACTION_UP:
                if (isScrollingUp) {
                    mainLayout.setY(0);
                    isScrollingUp = false;
                }
                if (isScrollingDown) {
                    mainLayout.setY(0);
                    mainLayout.getLayoutParams().height = defaultViewHeight;
                    mainLayout.requestLayout();
                    isScrollingDown = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isClosing) {
                    int currentMainLayoutY = (int) mainLayout.getY();

                    // Finger moving up: the layout grows and rises by the distance moved, but only
                    // while it is shorter than its full height. Example: finger from 340 to 320
                    // gives a delta of -20, so height gains 20 and Y drops by 20.
                    if (previousFingerPosition > currentY) {
                        if (!isScrollingUp)
                            isScrollingUp = true;
                        if (mainLayout.getHeight() >= defaultViewHeight)
                            return true;
                        mainLayout.getLayoutParams().height = mainLayout.getHeight() - (currentY - previousFingerPosition);
                        mainLayout.requestLayout();
                        mainLayout.setY(mainLayout.getY() + (currentY - previousFingerPosition));
                    } else {
                        if (!isScrollingDown)
                            isScrollingDown = true;
                        // Finger moving down: once the layout has moved more than half its
                        // starting height from its ACTION_DOWN Y it slides away; otherwise it
                        // moves down and shrinks by the distance moved. Example: with height 1000
                        // and start Y 0, reaching Y 501 closes, while finger 300 to 340 moves Y by
                        // 40 and cuts height by 40.
                        if (Math.abs(draggableLayoutPosition - currentMainLayoutY) > defaultViewHeight / 2) {
                            closeDownAndDismissDialog(currentMainLayoutY);
                            return true;
                        } else {
                            mainLayout.setY(mainLayout.getY() + (currentY - previousFingerPosition));
                            mainLayout.getLayoutParams().height = mainLayout.getHeight() - (currentY - previousFingerPosition);
                            mainLayout.requestLayout();
                        }
                    }
                    // Stored only after a move is applied, so the next move measures from here.
                    previousFingerPosition = currentY;
                }
                break;
        }
        return true;
    }

    /**
     * Sets isClosing first so further moves are ignored, then animates the layout's y from its
     * current position to below the bottom edge (screen height plus layout height, e.g. 1920 +
     * 1000 = 2920) over 300 ms, finishing the activity when the animation ends.
     */
    public void closeDownAndDismissDialog(int currentPosition) {
        isClosing = true;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;

        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(mainLayout, "y", currentPosition, screenHeight + mainLayout.getHeight());
        positionAnimator.setDuration(300);
        positionAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {

            }

            @Override public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override public void onAnimationCancel(Animator animator) {

            }

            @Override public void onAnimationRepeat(Animator animator) {

            }
        });
        positionAnimator.start();
    }
}
