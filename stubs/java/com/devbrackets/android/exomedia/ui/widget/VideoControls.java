// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

/**
 * Playback controls over a VideoView: a bar with previous, play/pause and next buttons, the
 * position, a seek bar and the duration, plus a loading spinner. A tap shows or hides the bar; while
 * the video plays it hides by itself. Button clicks and seeks go to the listeners first.
 */
public class VideoControls extends RelativeLayout {
    private static final long HIDE_DELAY_MS = 2500;
    private static final long PROGRESS_INTERVAL_MS = 500;

    protected VideoView videoView;
    protected VideoControlsButtonListener buttonListener;
    protected VideoControlsSeekListener seekListener;
    protected final LinearLayout controlsContainer;
    protected final ImageButton previousButton;
    protected final ImageButton playPauseButton;
    protected final ImageButton nextButton;
    protected final TextView currentTimeTextView;
    protected final SeekBar seekBar;
    protected final TextView endTimeTextView;
    protected final ProgressBar loadingProgressBar;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                updateProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };
    private boolean userInteracting;

    /**
     * Unlike ExoMedia, where VideoControls is abstract and each subclass inflates its own layout
     * resource, this stub can be created directly and builds one fixed bar of views in code.
     */
    public VideoControls(Context context) {
        super(context);
        controlsContainer = new LinearLayout(context);
        controlsContainer.setGravity(Gravity.CENTER_VERTICAL);
        controlsContainer.setBackgroundColor(0x99000000);
        previousButton = addControlButton(android.R.drawable.ic_media_previous, v -> onPreviousClick());
        playPauseButton = addControlButton(android.R.drawable.ic_media_play, v -> onPlayPauseClick());
        nextButton = addControlButton(android.R.drawable.ic_media_next, v -> onNextClick());
        currentTimeTextView = addTimeText();
        seekBar = new SeekBar(context);
        controlsContainer.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        endTimeTextView = addTimeText();
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlsContainer, barParams);

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(GONE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingProgressBar, loadingParams);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeTextView.setText(TimeFormatUtil.formatMs(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userInteracting = true;
                handler.removeCallbacks(hideRunnable);
                if (seekListener != null) {
                    seekListener.onSeekStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                userInteracting = false;
                onSeekEnded(bar.getProgress());
                show();
            }
        });
        setOnClickListener(v -> {
            if (controlsContainer.getVisibility() == VISIBLE) {
                hide();
            } else {
                show();
            }
        });
    }

    /** Adds a button at the end of the control bar. */
    protected ImageButton addControlButton(int iconRes, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        controlsContainer.addView(button);
        return button;
    }

    private TextView addTimeText() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(TimeFormatUtil.formatMs(0));
        controlsContainer.addView(textView);
        return textView;
    }

    void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setButtonListener(VideoControlsButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setSeekListener(VideoControlsSeekListener listener) {
        this.seekListener = listener;
    }

    public void setPreviousButtonRemoved(boolean removed) {
        previousButton.setVisibility(removed ? GONE : VISIBLE);
    }

    public void setNextButtonRemoved(boolean removed) {
        nextButton.setVisibility(removed ? GONE : VISIBLE);
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /** Shows the spinner; for the first load of a media the bar is hidden meanwhile. */
    public void showLoading(boolean initialLoad) {
        loadingProgressBar.setVisibility(VISIBLE);
        if (initialLoad) {
            controlsContainer.setVisibility(GONE);
        }
    }

    public void finishLoading() {
        loadingProgressBar.setVisibility(GONE);
        show();
    }

    /** Follows the video view's play/pause; the position is polled while it plays. */
    public void updatePlaybackState(boolean isPlaying) {
        setPlayPauseImage(isPlaying);
        handler.removeCallbacks(progressPoll);
        if (isPlaying) {
            handler.post(progressPoll);
        }
        show();
    }

    protected void setPlayPauseImage(boolean isPlaying) {
        playPauseButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Times in milliseconds; ignored while the user drags the seek bar. */
    public void updateProgress(long position, long duration, int bufferPercent) {
        if (userInteracting) {
            return;
        }
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        seekBar.setSecondaryProgress((int) (duration * bufferPercent / 100));
        currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
        endTimeTextView.setText(TimeFormatUtil.formatMs(duration));
    }

    public void show() {
        controlsContainer.setVisibility(VISIBLE);
        handler.removeCallbacks(hideRunnable);
        if (videoView != null && videoView.isPlaying()) {
            handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    public void hide() {
        if (!userInteracting) {
            controlsContainer.setVisibility(GONE);
        }
    }

    protected void onPlayPauseClick() {
        if ((buttonListener == null || !buttonListener.onPlayPauseClicked()) && videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    protected void onPreviousClick() {
        if (buttonListener != null) {
            buttonListener.onPreviousClicked();
        }
    }

    protected void onNextClick() {
        if (buttonListener != null) {
            buttonListener.onNextClicked();
        }
    }

    /** The position is in milliseconds. */
    protected void onSeekEnded(long position) {
        if ((seekListener == null || !seekListener.onSeekEnded(position)) && videoView != null) {
            videoView.seekTo(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressPoll);
        handler.removeCallbacks(hideRunnable);
    }
}
