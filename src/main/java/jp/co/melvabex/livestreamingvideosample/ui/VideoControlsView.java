package jp.co.melvabex.livestreamingvideosample.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.google.android.gms.cast.framework.CastButtonFactory;

/**
 * The movie player's controls: the standard bar plus a quality button, a playing-list button and a
 * cast button, and a Cast mode. While a Cast session plays the video, an overlay names the device,
 * play/pause and seeks go to the Cast listener instead of the local video, and the bar shows the
 * receiver's progress (castProgressUpdate) instead of the local one.
 */
public class VideoControlsView extends VideoControls {

    private final OnCustomControlListener customControlListener;
    private final OnCastControlListener castControlListener;
    private final OnQualityButtonClickListener qualityButtonClickListener;
    private final TextView castConnectedTextView;
    private boolean castConnected;
    private long castSeekProgress;

    public VideoControlsView(Context context, OnCustomControlListener customControlListener,
                             OnCastControlListener castControlListener,
                             OnQualityButtonClickListener qualityButtonClickListener) {
        super(context);
        this.customControlListener = customControlListener;
        this.castControlListener = castControlListener;
        this.qualityButtonClickListener = qualityButtonClickListener;

        addControlButton(android.R.drawable.ic_menu_preferences, v -> this.qualityButtonClickListener.onQualityButtonClicked());
        addControlButton(android.R.drawable.ic_menu_agenda,
                v -> this.customControlListener.onViewPlayingListClick(videoView != null && videoView.isPlaying()));
        // The cast button: a chosen receiver starts the cast session the player listens for.
        MediaRouteButton castButton = new MediaRouteButton(context);
        CastButtonFactory.setUpMediaRouteButton(context, castButton);
        controlsContainer.addView(castButton);

        castConnectedTextView = new TextView(context);
        castConnectedTextView.setTextColor(Color.WHITE);
        castConnectedTextView.setBackgroundColor(0x99000000);
        castConnectedTextView.setGravity(Gravity.CENTER);
        castConnectedTextView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(castConnectedTextView, params);
    }

    /**
     * Shows "playing on" the device; the text comes ready from the caller.
     */
    public void showCastConnectedView(String deviceName) {
        castConnected = true;
        castConnectedTextView.setText(deviceName);
        castConnectedTextView.setVisibility(VISIBLE);
    }

    public void hideCastConnectedView() {
        castConnected = false;
        castConnectedTextView.setVisibility(GONE);
    }

    /**
     * Shows the receiver's play/pause state on the button.
     */
    public void castUpdatePlayPauseButton(boolean isPlaying) {
        setPlayPauseImage(isPlaying);
    }

    /**
     * The receiver's position and duration in milliseconds; the position is kept for
     * getCastSeekProgress.
     */
    public void castProgressUpdate(long position, long duration) {
        castSeekProgress = position;
        if (castConnected) {
            super.updateProgress(position, duration, 0);
        }
    }

    /**
     * The receiver's last position, or the position last sought on it, in milliseconds.
     */
    public long getCastSeekProgress() {
        return castSeekProgress;
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        if (!castConnected) {
            super.updateProgress(position, duration, bufferPercent);
        }
    }

    @Override
    protected void onPlayPauseClick() {
        if (castConnected) {
            castControlListener.onClickPlayPause();
        } else {
            super.onPlayPauseClick();
        }
    }

    @Override
    protected void onNextClick() {
        if (castConnected) {
            castControlListener.onClickNext();
        }
        super.onNextClick();
    }

    @Override
    protected void onPreviousClick() {
        if (castConnected) {
            castControlListener.onClickPrevious();
        }
        super.onPreviousClick();
    }

    @Override
    protected void onSeekEnded(long position) {
        if (castConnected) {
            castSeekProgress = position;
            castControlListener.onSeekBarTouched((int) position);
        } else {
            super.onSeekEnded(position);
        }
    }

    public interface OnCustomControlListener {
        /**
         * The playing-list button was clicked; playerState tells whether the video was playing.
         */
        void onViewPlayingListClick(boolean playerState);
    }

    public interface OnCastControlListener {
        /**
         * The user sought to progress (ms) while casting.
         */
        void onSeekBarTouched(int progress);

        void onClickPlayPause();

        void onClickNext();

        void onClickPrevious();
    }

    public interface OnQualityButtonClickListener {
        void onQualityButtonClicked();
    }
}
