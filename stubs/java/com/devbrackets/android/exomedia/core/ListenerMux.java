// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.core;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Turns the events of the player a video view shows into the view's listener calls: prepared (the
 * first ready state of a media), completion, error, seek completion, buffer updates, metadata, and
 * an analytics listener of the app's own. The view itself follows through the Notifier.
 */
public class ListenerMux implements MetadataListener, OnBufferUpdateListener {

    /** What the video view needs to know about its player. */
    public interface Notifier {
        /** One of ExoPlayer's Player.STATE_ values. */
        void onPlaybackStateChanged(int playbackState);

        void onVideoSizeChanged(int width, int height);
    }

    private final Notifier notifier;
    private ExoMediaPlayer player;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompletionListener seekCompletionListener;
    private OnBufferUpdateListener bufferUpdateListener;
    private MetadataListener metadataListener;
    private AnalyticsListener analyticsListener;
    private boolean notifiedPrepared;
    private boolean notifiedCompleted;

    private final AnalyticsListener playerEvents = new AnalyticsListener() {
        @Override
        public void onPlaybackStateChanged(EventTime eventTime, int state) {
            notifier.onPlaybackStateChanged(state);
            if (state == Player.STATE_READY && !notifiedPrepared) {
                notifiedPrepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            } else if (state == Player.STATE_ENDED && !notifiedCompleted) {
                notifiedCompleted = true;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(error);
            }
        }

        @Override
        public void onSeekProcessed(EventTime eventTime) {
            if (seekCompletionListener != null) {
                seekCompletionListener.onSeekComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
            notifier.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    };

    public ListenerMux(Notifier notifier) {
        this.notifier = notifier;
    }

    /** Starts listening to the player. */
    public void attach(ExoMediaPlayer player) {
        this.player = player;
        player.addAnalyticsListener(playerEvents);
        if (analyticsListener != null) {
            player.addAnalyticsListener(analyticsListener);
        }
    }

    /** A new media is going to be prepared and played. */
    public void resetNotifications() {
        notifiedPrepared = false;
        notifiedCompleted = false;
    }

    /** Playback starts (again), so its end is reported again. */
    public void setNotifiedCompleted(boolean notifiedCompleted) {
        this.notifiedCompleted = notifiedCompleted;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        this.seekCompletionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        this.bufferUpdateListener = listener;
    }

    public void setMetadataListener(MetadataListener listener) {
        this.metadataListener = listener;
    }

    /** Replaces the app's analytics listener on the player. */
    public void setAnalyticsListener(AnalyticsListener listener) {
        if (player != null) {
            if (analyticsListener != null) {
                player.removeAnalyticsListener(analyticsListener);
            }
            if (listener != null) {
                player.addAnalyticsListener(listener);
            }
        }
        this.analyticsListener = listener;
    }

    @Override
    public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        if (metadataListener != null) {
            metadataListener.onMetadata(metadata);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (bufferUpdateListener != null) {
            bufferUpdateListener.onBufferingUpdate(percent);
        }
    }
}
