// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.components.audiofocus;

import android.content.Context;
import android.media.AudioManager;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;

/**
 * Music audio focus through AudioManager. A permanent loss pauses; a transient loss pauses and the
 * regained focus resumes what was playing.
 */
public class DefaultAudioFocusProvider<I extends PlaylistItem> implements AudioFocusProvider<I>, AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private PlaylistHandler<I> playlistHandler;
    private boolean hasFocus;
    private boolean pausedForFocusLoss;

    public DefaultAudioFocusProvider(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setPlaylistHandler(PlaylistHandler<I> playlistHandler) {
        this.playlistHandler = playlistHandler;
    }

    @Override
    public boolean requestFocus() {
        if (!hasFocus) {
            hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasFocus;
    }

    @Override
    public boolean abandonFocus() {
        if (!hasFocus) {
            return true;
        }
        hasFocus = false;
        pausedForFocusLoss = false;
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasFocus = true;
                if (pausedForFocusLoss) {
                    pausedForFocusLoss = false;
                    playlistHandler.play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (playlistHandler.isPlaying()) {
                    pausedForFocusLoss = true;
                    playlistHandler.pause(true);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                playlistHandler.pause(false);
                break;
            default:
                break;
        }
    }
}
