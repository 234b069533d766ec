/*
 * The video view's prepared, completion, error and seek callbacks set or clear the prepared flag
 * and are forwarded to the status listener that the playlist handler registers. The handler calls
 * playItem and the transport methods. Only position and duration are held back until the item is
 * prepared; play, pause, seek and the buffer percentage go straight to the view.
 */
package jp.co.melvabex.glay.playlist;

import android.net.Uri;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.MediaStatusListener;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;

import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;
import jp.co.melvabex.livestreamingvideosample.ui.VideoControlsView;

/**
 * Plays the movie items of a playlist in the movie screen's video view and reports the view's
 * events to the playlist handler. As a playlist listener it keeps the view's controls in step:
 * previous/next are enabled as the playlist allows, and the spinner shows while an item is being
 * checked and loaded.
 */
public class VideoApi implements MediaPlayerApi<MediaItem>, PlaylistListener<MediaItem> {

    private final NewEMVideoView videoView;
    private MediaStatusListener<MediaItem> statusListener;
    private boolean prepared;

    public VideoApi(NewEMVideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(() -> {
            prepared = true;
            if (statusListener != null) {
                statusListener.onPrepared(this);
            }
        });
        videoView.setOnCompletionListener(() -> {
            if (statusListener != null) {
                statusListener.onCompletion(this);
            }
        });
        videoView.setOnErrorListener(e -> {
            prepared = false;
            // The error counts as handled only when a status listener exists and its onError
            // returns true; with no listener set this returns false.
            return statusListener != null && statusListener.onError(this);
        });
        videoView.setOnSeekCompletionListener(() -> {
            if (statusListener != null) {
                statusListener.onSeekComplete(this);
            }
        });
    }

    public NewEMVideoView getVideoView() {
        return videoView;
    }

    /**
     * Receives the clicks on the controls' playing-list button.
     */
    public void setCustomControlListener(VideoControlsView.OnCustomControlListener listener) {
        videoView.setOnCustomControlListener(listener);
    }

    @Override
    public boolean handlesItem(MediaItem item) {
        // This is the complement of AudioApi.handlesItem, so each item matches exactly one of the
        // two.
        return !item.isAudio();
    }

    @Override
    public void playItem(MediaItem item) {
        prepared = false;
        // Setting the URI starts loading, and the prepared listener set in the constructor marks
        // the end of it.
        videoView.setVideoURI(Uri.parse(item.getMediaUrl()));
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // Before preparation, position and duration read 0 rather than whatever the view reports.
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    @Override
    public int getBufferedPercent() {
        return videoView.getBufferPercentage();
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stop() {
        prepared = false;
        videoView.stopPlayback();
    }

    @Override
    public void release() {
        prepared = false;
        videoView.release();
    }

    @Override
    public void seekTo(long milliseconds) {
        // Unlike in AudioApi, seeking is not gated on prepared and passes the full long value.
        videoView.seekTo(milliseconds);
    }

    @Override
    public void setMediaStatusListener(MediaStatusListener<MediaItem> listener) {
        this.statusListener = listener;
    }

    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        // The view may have no controls attached, hence the null checks here and below.
        VideoControls controls = videoView.getVideoControls();
        if (controls != null) {
            controls.setNextButtonEnabled(hasNext);
            controls.setPreviousButtonEnabled(hasPrevious);
        }
        return false;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        VideoControls controls = videoView.getVideoControls();
        if (controls != null) {
            // RETRIEVING shows the spinner, and ERROR or STOPPED end it; any other state leaves
            // the spinner as the controls have it.
            if (playbackState == PlaybackState.RETRIEVING) {
                controls.showLoading(true);
            } else if (playbackState == PlaybackState.ERROR || playbackState == PlaybackState.STOPPED) {
                controls.finishLoading();
            }
        }
        return false;
    }
}
