/*
 * Surface-backed video view whose setup swaps in CustomExoVideoDelegate, so playback runs through
 * CustomExoMediaPlayer with that delegate's buffer settings. The four constructors forward to the
 * parent. setTrack and the holder callback add nothing over the parent's behaviour.
 */
package jp.co.melvabex.glay.playlist;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.video.exo.ExoSurfaceVideoView;

public class CustomExoSurfaceVideoView extends ExoSurfaceVideoView {
    private static final String TAG = CustomExoSurfaceVideoView.class.getSimpleName();


    public CustomExoSurfaceVideoView(Context context) {
        super(context);
    }

    public CustomExoSurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExoSurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomExoSurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the parent's setup without calling super. The custom delegate is created before the
     * surface holder callback is registered, and the view starts with a zero video size.
     */
    @Override
    protected void setup() {
        delegate = new CustomExoVideoDelegate(getContext(), this);
        getHolder().addCallback(new HolderCallbackCustom());
        updateVideoSize(0, 0);
    }

    @Override
    public void setTrack(ExoMedia.RendererType type, int index, int groupIndex) {
        super.setTrack(type, index, groupIndex);
    }

    /**
     * Empty subclass, so surface events are handled entirely by the parent callback.
     */
    class HolderCallbackCustom extends ExoSurfaceVideoView.HolderCallback{

    }
}
