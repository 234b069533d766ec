// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.core.video.exo.ExoSurfaceVideoView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.util.DeviceUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Map;

/**
 * A view that plays a video through ExoPlayer, optionally with VideoControls over it. Times are in
 * milliseconds. Unless told otherwise it takes the audio focus while playing and pauses when
 * another app takes it.
 */
public class VideoView extends RelativeLayout {
    protected ExoSurfaceVideoView videoViewImpl;
    protected VideoControls videoControls;
    protected ListenerMux listenerMux;
    protected AudioManager audioManager;
    protected DeviceUtil deviceUtil = new DeviceUtil();

    private boolean handleAudioFocus = true;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
        }
    };

    public VideoView(Context context) {
        super(context);
        setup(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context, attrs);
    }

    protected void setup(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AttributeContainer container = new AttributeContainer(context, attrs);
        initView(context, container);
        postInit(container);
    }

    /**
     * Adds the video surface: the layout apiImplResourceId (whose root is an ExoSurfaceVideoView),
     * or a plain ExoSurfaceVideoView when none is set.
     */
    protected void initView(Context context, AttributeContainer container) {
        listenerMux = new ListenerMux(new MuxNotifier());
        videoViewImpl = container.apiImplResourceId != 0
                ? (ExoSurfaceVideoView) LayoutInflater.from(context).inflate(container.apiImplResourceId, this, false)
                : new ExoSurfaceVideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoViewImpl, 0, params);
        videoViewImpl.setListenerMux(listenerMux);
    }

    protected void postInit(AttributeContainer container) {
        if (container.useDefaultControls) {
            setControls(deviceUtil.isDeviceTV(getContext()) ? new VideoControlsLeanback(getContext()) : new VideoControls(getContext()));
        }
        if (container.scaleType != null) {
            setScaleType(container.scaleType);
        }
        if (container.measureBasedOnAspectRatio != null) {
            setMeasureBasedOnAspectRatioEnabled(container.measureBasedOnAspectRatio);
        }
    }

    /** Replaces the controls; null removes them. */
    public void setControls(VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
        }
        videoControls = controls;
        if (controls != null) {
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controls.setVideoView(this);
        }
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setScaleType(ScaleType scaleType) {
        videoViewImpl.setScaleType(scaleType);
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        videoViewImpl.setMeasureBasedOnAspectRatioEnabled(enabled);
    }

    /** Whether the view requests and gives up the audio focus itself (true by default). */
    public void setHandleAudioFocus(boolean handleAudioFocus) {
        if (!handleAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        this.handleAudioFocus = handleAudioFocus;
    }

    /** Starts preparing the video; OnPreparedListener is told once it can play. */
    public void setVideoURI(Uri uri) {
        videoViewImpl.setVideoUri(uri);
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
    }

    public void start() {
        if (handleAudioFocus) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        videoViewImpl.start();
        setKeepScreenOn(true);
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        if (handleAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        videoViewImpl.pause();
        setKeepScreenOn(false);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    /** Stops and clears the picture; playing again takes a new setVideoURI. */
    public void stopPlayback() {
        pause();
        videoViewImpl.stopPlayback();
    }

    /** Frees the player; the view cannot play afterwards. */
    public void release() {
        pause();
        videoViewImpl.release();
    }

    public void seekTo(long milliseconds) {
        if (videoControls != null) {
            videoControls.showLoading(false);
        }
        videoViewImpl.seekTo(milliseconds);
    }

    public boolean isPlaying() {
        return videoViewImpl.isPlaying();
    }

    public long getDuration() {
        return videoViewImpl.getDuration();
    }

    public long getCurrentPosition() {
        return videoViewImpl.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return videoViewImpl.getBufferedPercent();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        listenerMux.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        listenerMux.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        listenerMux.setOnErrorListener(listener);
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        listenerMux.setOnSeekCompletionListener(listener);
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        listenerMux.setOnBufferUpdateListener(listener);
    }

    /** Replaces the previous analytics listener. */
    public void setAnalyticsListener(AnalyticsListener listener) {
        listenerMux.setAnalyticsListener(listener);
    }

    public void setId3MetadataListener(MetadataListener listener) {
        listenerMux.setMetadataListener(listener);
    }

    public boolean trackSelectionAvailable() {
        return videoViewImpl.trackSelectionAvailable();
    }

    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        return videoViewImpl.getAvailableTracks();
    }

    /** Plays track trackIndex of group groupIndex on the renderers of the type. */
    public void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        videoViewImpl.setTrack(type, groupIndex, trackIndex);
    }

    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        return videoViewImpl.isRendererEnabled(type);
    }

    /** Gives the choice of track back to the player. */
    public void clearSelectedTracks(ExoMedia.RendererType type) {
        videoViewImpl.clearSelectedTracks(type);
    }

    /** Keeps the controls and the surface in step with the player. */
    private class MuxNotifier implements ListenerMux.Notifier {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                setKeepScreenOn(false);
            }
            if (videoControls == null) {
                return;
            }
            if (playbackState == Player.STATE_BUFFERING) {
                videoControls.showLoading(false);
            } else {
                videoControls.finishLoading();
                if (playbackState != Player.STATE_READY) {
                    videoControls.updatePlaybackState(false);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            videoViewImpl.updateVideoSize(width, height);
        }
    }

    /**
     * How the view is set up. The stand-in's own container keeps these defaults (its attributes
     * are declared by the app); subclasses read them.
     */
    public class AttributeContainer {
        public boolean useDefaultControls = false;
        public boolean useTextureViewBacking = false;
        public ScaleType scaleType;
        public Boolean measureBasedOnAspectRatio;
        /** Layout of the video surface; 0 for a plain ExoSurfaceVideoView. */
        public int apiImplResourceId;
        /** Layout for devices without ExoPlayer support, which this stand-in does not serve. */
        public int apiImplLegacyResourceId;

        public AttributeContainer(Context context, AttributeSet attrs) {
        }
    }
}
