// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.core.video.exo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.core.video.ClearableSurface;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Map;

/**
 * The playback side of an ExoPlayer video view: owns the player, renders to the view's surface and
 * reports through the view's ListenerMux.
 */
public class ExoVideoDelegate {
    protected final Context context;
    protected final ClearableSurface clearableSurface;
    protected final InternalListeners internalListeners = new InternalListeners();
    protected ExoMediaPlayer exoMediaPlayer;
    protected ListenerMux listenerMux;

    public ExoVideoDelegate(Context context, ClearableSurface clearableSurface) {
        this.context = context;
        this.clearableSurface = clearableSurface;
        initExoPlayer();
    }

    /** Creates the player; called once from the constructor. */
    protected void initExoPlayer() {
        exoMediaPlayer = new ExoMediaPlayer(context);
        exoMediaPlayer.setMetadataListener(internalListeners);
        exoMediaPlayer.setBufferUpdateListener(internalListeners);
    }

    public void setListenerMux(ListenerMux listenerMux) {
        this.listenerMux = listenerMux;
        listenerMux.attach(exoMediaPlayer);
    }

    public void setVideoUri(Uri uri) {
        listenerMux.resetNotifications();
        exoMediaPlayer.setMediaUri(uri);
        exoMediaPlayer.prepare();
    }

    public void start() {
        exoMediaPlayer.setPlayWhenReady(true);
        listenerMux.setNotifiedCompleted(false);
    }

    public void pause() {
        exoMediaPlayer.setPlayWhenReady(false);
    }

    /** Stops and hides the last frame; playing again takes a new setVideoUri. */
    public void stopPlayback() {
        exoMediaPlayer.stop();
        clearableSurface.clearSurface();
    }

    public void release() {
        exoMediaPlayer.release();
    }

    public boolean isPlaying() {
        return exoMediaPlayer.isPlaying();
    }

    /**
     * This stub passes on whatever the player reports, even before the media is prepared, and
     * getCurrentPosition below does the same. ExoMedia's delegate differs: it returns 0 from both
     * until its ListenerMux marks the media prepared.
     */
    public long getDuration() {
        return exoMediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return exoMediaPlayer.getCurrentPosition();
    }

    public int getBufferedPercent() {
        return exoMediaPlayer.getBufferedPercent();
    }

    public void seekTo(long milliseconds) {
        exoMediaPlayer.seekTo(milliseconds);
    }

    public void onSurfaceReady(Surface surface) {
        exoMediaPlayer.setSurface(surface);
    }

    public void onSurfaceDestroyed() {
        exoMediaPlayer.clearSurface();
    }

    public boolean trackSelectionAvailable() {
        return exoMediaPlayer.trackSelectionAvailable();
    }

    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        return exoMediaPlayer.getAvailableTracks();
    }

    public void setSelectedTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        exoMediaPlayer.setSelectedTrack(type, groupIndex, trackIndex);
    }

    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        return exoMediaPlayer.isRendererEnabled(type);
    }

    public void clearSelectedTracks(ExoMedia.RendererType type) {
        exoMediaPlayer.clearSelectedTracks(type);
    }

    /** Passes the player's metadata and buffer updates on to the ListenerMux. */
    protected class InternalListeners implements MetadataListener, OnBufferUpdateListener {
        @Override
        public void onMetadata(Metadata metadata) {
            if (listenerMux != null) {
                listenerMux.onMetadata(metadata);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (listenerMux != null) {
                listenerMux.onBufferingUpdate(percent);
            }
        }
    }
}
