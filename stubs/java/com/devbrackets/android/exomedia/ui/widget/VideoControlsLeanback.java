// Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia); only a 5.x rewrite is served here.
// Written from the calls the app makes; only those members exist. Video plays through ExoPlayer 2.14.2.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Video controls for TV: driven by the remote's media and D-pad keys. Rewind and fast forward move
 * ten seconds unless the button listener handles them.
 */
public class VideoControlsLeanback extends VideoControls {
    private static final long JUMP_MS = 10000;

    public VideoControlsLeanback(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                onPlayPauseClick();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                onNextClick();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                onPreviousClick();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if ((buttonListener == null || !buttonListener.onRewindClicked()) && videoView != null) {
                    videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - JUMP_MS));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if ((buttonListener == null || !buttonListener.onFastForwardClicked()) && videoView != null) {
                    videoView.seekTo(Math.min(videoView.getDuration(), videoView.getCurrentPosition() + JUMP_MS));
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        show();
        return true;
    }
}
