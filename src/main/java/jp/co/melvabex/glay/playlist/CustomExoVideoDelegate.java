/*
 * Builds the video player with custom buffer durations. initExoPlayer creates a DefaultLoadControl
 * from the constants and passes it to ExoMedia's static setter before creating
 * CustomExoMediaPlayer. It then attaches the delegate's inherited internal listeners for metadata
 * and buffer updates.
 */
package jp.co.melvabex.glay.playlist;

import android.content.Context;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.video.ClearableSurface;
import com.devbrackets.android.exomedia.core.video.exo.ExoVideoDelegate;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.util.PriorityTaskManager;

public class CustomExoVideoDelegate extends ExoVideoDelegate {

    /**
     * Each value is milliseconds times 1000: min is 750,000 ms (750 s) and max is 4,000,000 ms
     * (about 66.7 minutes), and both go unchanged into setBufferDurationsMs.
     */
    private static final int MIN_BUFFER_MS = 750 * 1000;
    private static final int MAX_BUFFER_MS = 4000 * 1000;
    private static final int BACK_BUFFER_DURATION_MS = 48000 * 1000;
    /**
     * Zero for both thresholds means playback may start, and resume after a rebuffer, with no
     * buffered media required first.
     */
    private static final int BUFFER_FOR_PLAYBACK_MS = 0;
    private static final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 0;

    public CustomExoVideoDelegate(Context context, ClearableSurface clearableSurface) {
        super(context, clearableSurface);
    }


    @Override
    protected void initExoPlayer() {
        // Creates the exo player dependencies
        PriorityTaskManager priorityTaskManager = new PriorityTaskManager();

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS,
                        BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .createDefaultLoadControl();
        // The setter is static on ExoMedia, so this load control is process-wide rather than tied
        // to this delegate instance.
        ExoMedia.setLoadControl(loadControl);

        // Creates the media player instance
        exoMediaPlayer = new CustomExoMediaPlayer(context);
        exoMediaPlayer.setMetadataListener(internalListeners);
        exoMediaPlayer.setBufferUpdateListener(internalListeners);
    }
}
