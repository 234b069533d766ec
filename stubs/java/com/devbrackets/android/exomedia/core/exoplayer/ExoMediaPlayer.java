// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.core.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.EnumMap;
import java.util.Map;

/**
 * An ExoPlayer with track selection by renderer type. Times are in milliseconds.
 */
public class ExoMediaPlayer {
    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private final SimpleExoPlayer player;
    private MetadataListener metadataListener;
    private OnBufferUpdateListener bufferUpdateListener;

    public ExoMediaPlayer(Context context) {
        this.context = context;
        trackSelector = new DefaultTrackSelector(context);
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector);
        if (ExoMedia.getLoadControl() != null) {
            builder.setLoadControl(ExoMedia.getLoadControl());
        }
        player = builder.build();
        player.addMetadataOutput(metadata -> {
            if (metadataListener != null) {
                metadataListener.onMetadata(metadata);
            }
        });
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
                // In this stub, buffer percentages arrive only on these loading changes, so
                // nothing is reported while loading continues. ExoMedia's player differs: it polls
                // the buffered percentage on a repeating timer for as long as a buffer listener is
                // set.
                if (bufferUpdateListener != null) {
                    bufferUpdateListener.onBufferingUpdate(getBufferedPercent());
                }
            }
        });
    }

    public void setMetadataListener(MetadataListener listener) {
        this.metadataListener = listener;
    }

    /** Told the buffered percentage whenever loading starts or stops. */
    public void setBufferUpdateListener(OnBufferUpdateListener listener) {
        this.bufferUpdateListener = listener;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        player.addAnalyticsListener(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        player.removeAnalyticsListener(listener);
    }

    /**
     * Media of a kind no module on the class path handles (HLS without exoplayer-hls) is read as a
     * progressive file, so it fails at load through onPlayerError.
     */
    public void setMediaUri(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context);
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory);
        int type = Util.inferContentType(uri);
        boolean supported = false;
        for (int supportedType : factory.getSupportedTypes()) {
            supported |= supportedType == type;
        }
        MediaItem mediaItem = MediaItem.fromUri(uri);
        MediaSource source = supported ? factory.createMediaSource(mediaItem)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        player.setMediaSource(source);
    }

    public void prepare() {
        player.prepare();
    }

    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    public void clearSurface() {
        player.clearVideoSurface();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /** Playing, or buffering to play. */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    public void seekTo(long milliseconds) {
        player.seekTo(milliseconds);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** 0 while unknown. */
    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public int getBufferedPercent() {
        return player.getBufferedPercentage();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    /** True once the media's tracks are known. */
    public boolean trackSelectionAvailable() {
        return trackSelector.getCurrentMappedTrackInfo() != null;
    }

    /** The track groups per renderer type (the first renderer of each type); null before the tracks are known. */
    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return null;
        }
        Map<ExoMedia.RendererType, TrackGroupArray> tracks = new EnumMap<>(ExoMedia.RendererType.class);
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            ExoMedia.RendererType type = rendererType(renderer);
            if (type != null && !tracks.containsKey(type)) {
                tracks.put(type, info.getTrackGroups(renderer));
            }
        }
        return tracks;
    }

    /** Fixes the renderers of the type to track trackIndex of group groupIndex. */
    public void setSelectedTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            TrackGroupArray groups = info.getTrackGroups(renderer);
            if (rendererType(renderer) == type && groupIndex < groups.length) {
                builder.setRendererDisabled(renderer, false)
                        .setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
            }
        }
        trackSelector.setParameters(builder);
    }

    /** Gives the choice of track back to the player. */
    public void clearSelectedTracks(ExoMedia.RendererType type) {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int renderer = 0; renderer < player.getRendererCount(); renderer++) {
            if (rendererType(renderer) == type) {
                builder.clearSelectionOverrides(renderer);
            }
        }
        trackSelector.setParameters(builder);
    }

    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        for (int renderer = 0; renderer < player.getRendererCount(); renderer++) {
            if (rendererType(renderer) == type && !parameters.getRendererDisabled(renderer)) {
                return true;
            }
        }
        return false;
    }

    private ExoMedia.RendererType rendererType(int renderer) {
        switch (player.getRendererType(renderer)) {
            case C.TRACK_TYPE_AUDIO:
                return ExoMedia.RendererType.AUDIO;
            case C.TRACK_TYPE_VIDEO:
                return ExoMedia.RendererType.VIDEO;
            case C.TRACK_TYPE_TEXT:
                return ExoMedia.RendererType.CLOSED_CAPTION;
            case C.TRACK_TYPE_METADATA:
                return ExoMedia.RendererType.METADATA;
            default:
                return null;
        }
    }
}
