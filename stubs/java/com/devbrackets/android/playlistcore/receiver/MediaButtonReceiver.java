// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.devbrackets.android.playlistcore.data.RemoteActions;

/**
 * Turns a media button press into the RemoteAction of the playlist service named in
 * RECEIVER_EXTRA_CLASS.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    public static final String RECEIVER_EXTRA_CLASS = "com.devbrackets.android.playlistcore.RECEIVER_EXTRA_CLASS";

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        String serviceClass = intent.getStringExtra(RECEIVER_EXTRA_CLASS);
        if (event == null || serviceClass == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = RemoteActions.INSTANCE.getACTION_PLAY_PAUSE();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = RemoteActions.INSTANCE.getACTION_NEXT();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = RemoteActions.INSTANCE.getACTION_PREVIOUS();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = RemoteActions.INSTANCE.getACTION_STOP();
                break;
            default:
                return;
        }
        context.startService(new Intent(action).setClassName(context, serviceClass));
    }
}
