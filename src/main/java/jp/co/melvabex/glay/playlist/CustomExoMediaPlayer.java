/*
 * Player subclass that CustomExoVideoDelegate instantiates; its only override passes the renderer
 * type, track index and group index unchanged to the parent.
 */
package jp.co.melvabex.glay.playlist;

import android.content.Context;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;

public class CustomExoMediaPlayer extends ExoMediaPlayer {
    public CustomExoMediaPlayer(Context context) {
        super(context);
    }

    @Override
    public void setSelectedTrack(ExoMedia.RendererType type, int index, int trackGroupIndex) {
        super.setSelectedTrack(type, index, trackGroupIndex);
    }
}
