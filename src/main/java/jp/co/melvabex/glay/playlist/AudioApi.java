/*
 * handlesItem accepts audio items; playItem starts loading one, and play, pause and seekTo drive
 * playback. MediaPlayer answers through the listener callbacks, which update the prepared flag and
 * buffer percentage and forward events to the status listener given to setMediaStatusListener. The
 * prepared flag is the shared state: playItem, stop, release and errors clear it, and only
 * onPrepared sets it.
 */
package jp.co.melvabex.glay.playlist;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.listener.MediaStatusListener;

import java.io.IOException;

import jp.co.melvabex.glay.data.MediaItem;

/**
 * Plays the music items of a playlist through android.media.MediaPlayer, keeping the CPU awake
 * while it plays, and reports the player's events to the playlist handler. Until an item is
 * prepared, position and duration read 0 and play, pause and seek do nothing.
 */
public class AudioApi implements MediaPlayerApi<MediaItem>, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = AudioApi.class.getSimpleName();

    private final MediaPlayer audioPlayer = new MediaPlayer();
    private MediaStatusListener<MediaItem> statusListener;
    private boolean prepared;
    private int bufferPercent;

    public AudioApi(Context context) {
        // A partial wake lock keeps the CPU running with the screen off, and Android requires the
        // WAKE_LOCK permission for it.
        audioPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        audioPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // All five callbacks point back to this object, so every MediaPlayer event passes through
        // the methods below.
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnErrorListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public boolean handlesItem(MediaItem item) {
        return item.isAudio();
    }

    /**
     * A stream that cannot be opened is reported as an error right away.
     */
    @Override
    public void playItem(MediaItem item) {
        // State is cleared first so that reads made during loading return 0 and not the previous
        // item's values. The reset returns the player to the idle state, the only state in which
        // setDataSource may be called.
        prepared = false;
        bufferPercent = 0;
        audioPlayer.reset();
        try {
            audioPlayer.setDataSource(item.getMediaUrl());
            audioPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "Cannot open " + item.getMediaUrl(), e);
            // Calling onError directly sends a URL that cannot be opened down the same path as a
            // playback error, with extra set to 0.
            onError(audioPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && audioPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? audioPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? audioPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercent() {
        return bufferPercent;
    }

    @Override
    public void play() {
        if (prepared) {
            audioPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            audioPlayer.pause();
        }
    }

    @Override
    public void stop() {
        prepared = false;
        // After the reset the player needs a new playItem before it can play again.
        audioPlayer.reset();
    }

    @Override
    public void release() {
        prepared = false;
        // release frees the native player for good, and because the field is final it cannot be
        // replaced, so this object cannot play after this call.
        audioPlayer.release();
    }

    @Override
    public void seekTo(long milliseconds) {
        if (prepared) {
            // The position is cast to int, so it must stay below Integer.MAX_VALUE milliseconds,
            // about 24.8 days.
            audioPlayer.seekTo((int) milliseconds);
        }
    }

    @Override
    public void setMediaStatusListener(MediaStatusListener<MediaItem> listener) {
        this.statusListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (statusListener != null) {
            statusListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (statusListener != null) {
            statusListener.onCompletion(this);
        }
    }

    /**
     * Always reports the error as handled, so MediaPlayer does not follow it with a completion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer error " + what + "/" + extra);
        prepared = false;
        if (statusListener != null) {
            statusListener.onError(this);
        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (statusListener != null) {
            statusListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }
}
