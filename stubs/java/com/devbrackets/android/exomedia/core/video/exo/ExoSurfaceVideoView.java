// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.core.video.exo;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.video.ClearableSurface;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Map;

/**
 * The surface a VideoView shows its ExoPlayer video on. It sizes itself to the video by the scale
 * type (and, when enabled, takes its height from the video's aspect ratio).
 */
public class ExoSurfaceVideoView extends SurfaceView implements ClearableSurface {
    protected ExoVideoDelegate delegate;
    private int videoWidth;
    private int videoHeight;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean measureBasedOnAspectRatio;

    public ExoSurfaceVideoView(Context context) {
        super(context);
        setup();
    }

    public ExoSurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ExoSurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public ExoSurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    protected void setup() {
        delegate = new ExoVideoDelegate(getContext(), this);
        getHolder().addCallback(new HolderCallback());
        updateVideoSize(0, 0);
    }

    /** 0x0 while the size is unknown; the view then measures like a plain SurfaceView. */
    public void updateVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        this.measureBasedOnAspectRatio = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth == 0 || videoHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (measureBasedOnAspectRatio && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = width * videoHeight / videoWidth;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        float viewRatio = (float) width / height;
        switch (scaleType) {
            case FIT_XY:
                break;
            case CENTER_CROP:
                if (videoRatio > viewRatio) {
                    width = (int) (height * videoRatio);
                } else {
                    height = (int) (width / videoRatio);
                }
                break;
            case CENTER:
            case NONE:
                width = videoWidth;
                height = videoHeight;
                break;
            case CENTER_INSIDE:
                if (videoWidth <= width && videoHeight <= height) {
                    width = videoWidth;
                    height = videoHeight;
                    break;
                }
                // a larger video is fitted like FIT_CENTER
            default:
                if (videoRatio > viewRatio) {
                    height = (int) (width / videoRatio);
                } else {
                    width = (int) (height * videoRatio);
                }
                break;
        }
        setMeasuredDimension(width, height);
    }

    /** A background on a SurfaceView is drawn over the video, so black hides the last frame. */
    @Override
    public void clearSurface() {
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoUri(Uri uri) {
        setBackground(null);
        delegate.setVideoUri(uri);
    }

    public void setListenerMux(ListenerMux listenerMux) {
        delegate.setListenerMux(listenerMux);
    }

    public void start() {
        delegate.start();
    }

    public void pause() {
        delegate.pause();
    }

    public void stopPlayback() {
        delegate.stopPlayback();
    }

    public void release() {
        delegate.release();
    }

    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    public long getDuration() {
        return delegate.getDuration();
    }

    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    public int getBufferedPercent() {
        return delegate.getBufferedPercent();
    }

    public void seekTo(long milliseconds) {
        delegate.seekTo(milliseconds);
    }

    public boolean trackSelectionAvailable() {
        return delegate.trackSelectionAvailable();
    }

    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        return delegate.getAvailableTracks();
    }

    /** Plays track trackIndex of group groupIndex on the renderers of the type. */
    public void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        delegate.setSelectedTrack(type, groupIndex, trackIndex);
    }

    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        return delegate.isRendererEnabled(type);
    }

    public void clearSelectedTracks(ExoMedia.RendererType type) {
        delegate.clearSelectedTracks(type);
    }

    /** Hands the surface to the player while it exists. */
    protected class HolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            delegate.onSurfaceReady(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // the player follows the surface size by itself
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            delegate.onSurfaceDestroyed();
        }
    }
}
