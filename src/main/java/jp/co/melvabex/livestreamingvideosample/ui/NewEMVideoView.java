/*
 * Video player view that installs its own controls, relays cast events from them, and lets the
 * user pick a video quality from the player's tracks. Setup reads layout attributes through
 * CustomAttributeContainer, then postInit attaches VideoControlsView, or leanback controls on a
 * TV, with this view as its listener. Cast state pushed in from outside goes down to those
 * controls, while seek and button presses come back up to castControlListener. retrieveQualityList
 * keeps one track per resolution, and the chosen track index lives in videoQuality. The activity
 * must be set through setIconOnClickListener before the recommended-list or quality buttons are
 * used.
 */
package jp.co.melvabex.livestreamingvideosample.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsLeanback;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.livestreaming.QualityBottomSheetDialog;
import jp.co.melvabex.glay.playlist.QualityFormat;
import jp.co.melvabex.glay.playlist.TrackFormat;
import jp.co.melvabex.glay.view.activity.MoreRecommendedVideoActivity;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;

import timber.log.Timber;

public class NewEMVideoView extends VideoView
        implements VideoControlsView.OnCustomControlListener,
        VideoControlsView.OnCastControlListener,
        VideoControlsView.OnQualityButtonClickListener {
    private static final String TAG = NewEMVideoView.class.getSimpleName();

    /**
     * Request code under which onViewPlayingListClick starts the recommended-video screen, so the
     * result comes back to the host activity with it.
     */
    private static final int REQUEST_CODE_MOVIE = 2;
    protected VideoControlsView.OnCustomControlListener listener;
    /**
     * Target for seek, play/pause, next and previous events from the controls; each forward is
     * skipped while this is null.
     */
    protected VideoControlsView.OnCastControlListener castControlListener;
    /**
     * Host activity used to start screens and to show the quality sheet; it is null until
     * setIconOnClickListener runs.
     */
    AppCompatActivity activity;
    private VideoControlsView controlsView;
    /**
     * Track index of the manually chosen video quality, or -1 for automatic selection; it is
     * passed to the quality sheet as the current choice.
     */
    private int videoQuality = -1;

    public NewEMVideoView(Context context) {
        super(context);

    }

    public NewEMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewEMVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Used to receive the notifications for control button clicks
     *
     * @param listener The listener to be notified of custom control button clicks
     */
    public void setOnCustomControlListener(VideoControlsView.OnCustomControlListener listener) {
        this.listener = listener;
    }

    public void setOnCastControlListener(VideoControlsView.OnCastControlListener listener) {
        this.castControlListener = listener;
    }

    /**
     * Controls are set only when the attributes ask for default ones. VideoControlsView gets this
     * view as its custom, cast and quality listener. Scale type and aspect-ratio measuring are
     * applied only when non-null, so otherwise the player keeps its own defaults.
     */
    @Override
    protected void postInit(AttributeContainer container) {
        if (container.useDefaultControls) {
            setControls(deviceUtil.isDeviceTV(getContext()) ? new VideoControlsLeanback(getContext()) : new VideoControlsView(getContext(), this, this, this));
        }

        if (container.scaleType != null) {
            setScaleType(container.scaleType);
        }

        if (container.measureBasedOnAspectRatio != null) {
            setMeasureBasedOnAspectRatioEnabled(container.measureBasedOnAspectRatio);
        }
    }

    /**
     * Does nothing inside the layout editor. Otherwise it reads attributes through
     * CustomAttributeContainer so its layout defaults apply, calls initView, and calls postInit
     * last so controls and scaling are applied to what initView set up.
     */
    @Override
    protected void setup(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        CustomAttributeContainer container = new CustomAttributeContainer(context, attrs);
        initView(context, container);
        postInit(container);
    }

    /**
     * The loading indicator is shown before the seek only when needShowLoading is true and
     * controls exist; the seek itself always goes to the player.
     */
    public void seekTo(long pos, boolean needShowLoading) {
        if (videoControls != null && needShowLoading) {
            videoControls.showLoading(false);
        }

        videoViewImpl.seekTo(pos);
    }

    /**
     * Only VideoControlsView supports cast progress, so with leanback controls or no controls this
     * call does nothing.
     */
    public void castProgressUpdate(long position, long totalDuration) {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).castProgressUpdate(position, totalDuration);
        }
    }


    /**
     * Returns 0 when there are no controls or they are not a VideoControlsView.
     */
    public long getCastSeekProgress() {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            return ((VideoControlsView) videoControls).getCastSeekProgress();
        }

        return 0;
    }

    /**
     * Starts the recommended-video screen for a result, passing playerState as an extra, then
     * applies the slide-up transition; activity must already be set.
     */
    @Override
    public void onViewPlayingListClick(boolean playerState) {
        Intent intent = new Intent(activity, MoreRecommendedVideoActivity.class);
        intent.putExtra(MoviePlayerActivity.EXTRA_PLAYER_STATE, playerState);
        activity.startActivityForResult(intent, REQUEST_CODE_MOVIE);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Each cast callback only forwards to castControlListener.
     */
    @Override
    public void onSeekBarTouched(int progress) {
        if (castControlListener != null) {
            castControlListener.onSeekBarTouched(progress);
        }

    }

    @Override
    public void onClickPlayPause() {
        if (castControlListener != null) {
            castControlListener.onClickPlayPause();
        }
    }

    @Override
    public void onClickNext() {
        if (castControlListener != null) {
            castControlListener.onClickNext();
        }
    }

    @Override
    public void onClickPrevious() {
        if (castControlListener != null) {
            castControlListener.onClickPrevious();
        }
    }

    /**
     * Only stores the activity later used by onViewPlayingListClick and onQualityButtonClicked.
     */
    public void setIconOnClickListener(final AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * These cast view updates reach only VideoControlsView controls and are ignored otherwise.
     */
    public void showCastConnectedView(String deviceName) {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).showCastConnectedView(deviceName);
        }
    }

    public void hideCastConnectedView() {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).hideCastConnectedView();
        }
    }

    public void castUpdatePlayPauseButton(boolean isPlaying) {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).castUpdatePlayPauseButton(isPlaying);
        }
    }

    /**
     * Walks every track of every video track group and builds one QualityFormat per track, then
     * reduces them to one entry per width and height. It returns null when no tracks are reported,
     * when there is no video group array or it is empty, or as soon as any group holds exactly one
     * track.
     */
    public List<QualityFormat> retrieveQualityList() {

        Map<ExoMedia.RendererType, TrackGroupArray> availableTracks = videoViewImpl.getAvailableTracks();

        if (availableTracks != null && !availableTracks.isEmpty()) {

            TrackGroupArray availableRenderers = availableTracks.get(ExoMedia.RendererType.VIDEO);

            if (availableRenderers != null && !availableRenderers.isEmpty()) {

                List<QualityFormat> qualityList = new ArrayList<>();

                for (int groupIndex = 0; groupIndex < availableRenderers.length; groupIndex++) {

                    TrackGroup trackGroup = availableRenderers.get(groupIndex);

                    // An early return here also discards entries already collected from earlier
                    // groups.
                    if (trackGroup.length == 1) {
                        Timber.d("Track Group size is 1");
                        return null;
                    }


                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                        Timber.d("\nWidth:" + trackGroup.getFormat(trackIndex).width + "\n" +
                                "Height:" + trackGroup.getFormat(trackIndex).height + "\n" +
                                "bitrate:" + trackGroup.getFormat(trackIndex).bitrate + "\n" +
                                "pixelWidthHeightRatio:" + trackGroup.getFormat(trackIndex).pixelWidthHeightRatio);

                        int width = trackGroup.getFormat(trackIndex).width;
                        int height = trackGroup.getFormat(trackIndex).height;
                        int bitrate = trackGroup.getFormat(trackIndex).bitrate;

                        // Track index and group index are kept together because onQualityChanged
                        // hands both to setTrack.
                        TrackFormat trackFormat = new TrackFormat(width, height, bitrate, trackIndex);
                        QualityFormat qualityFormat = new QualityFormat(trackFormat, groupIndex);
                        qualityList.add(qualityFormat);
                    }
                }


                // For equal sizes, the first track seen holds the slot and a later one replaces it
                // in place only if its bitrate is higher. Example: 1280x720 at 1.5 Mbps then at 3
                // Mbps leaves the 3 Mbps entry at the first one's position, and the reverse order
                // also keeps 3 Mbps. The order of first appearance is preserved.
                List<QualityFormat> newQualityList = new ArrayList<>();

                for (QualityFormat item : qualityList) {

                    if (newQualityList.size() == 0) {
                        newQualityList.add(item);
                    } else {
                        Pair<Boolean, Integer> isDuplicated = isDuplicateQuality(newQualityList, item);

                        if (isDuplicated.first) {
                            // An index of -1 means a same-size entry with equal or higher bitrate
                            // is already listed, so the item is dropped.
                            if (isDuplicated.second != -1) {
                                newQualityList.set(isDuplicated.second, item);
                            }
                        } else {
                            newQualityList.add(item);
                        }

                    }
                }

                return newQualityList;

            }
        }

        return null;
    }

    /**
     * Returns (true, i) when entry i has the same size and a lower bitrate, (true, -1) when a
     * same-size entry has an equal or higher bitrate, and (false, -1) when no size matches.
     * Stopping at the first match is enough because the deduplicated list never holds two entries
     * of one size.
     */
    private Pair<Boolean, Integer> isDuplicateQuality(List<QualityFormat> qualityList, QualityFormat quality) {

        boolean isDuplicated = false;
        int duplicatedIndex = -1;
        for (int i = 0; i < qualityList.size(); i++) {
            if (qualityList.get(i).getFormat().getWidth() == quality.getFormat().getWidth()
                    && qualityList.get(i).getFormat().getHeight() == quality.getFormat().getHeight()) {

                isDuplicated = true;

                // a higher bitrate replaces the existing entry
                if (quality.getFormat().getBitrate() > qualityList.get(i).getFormat().getBitrate()) {
                    duplicatedIndex = i;
                }

                break;
            }
        }


        return new Pair<>(isDuplicated, duplicatedIndex);
    }

    /**
     * Opens the quality sheet with the track-selection flag, the deduplicated list, which may be
     * null, and the current choice. Picking a quality selects that track in the video renderer and
     * records its index. Resetting clears the video selection and sets videoQuality back to -1.
     * The sheet is shown through activity's fragment manager, so activity must be set.
     */
    @Override
    public void onQualityButtonClicked() {
        new QualityBottomSheetDialog(videoViewImpl.trackSelectionAvailable(),
                retrieveQualityList(),
                videoQuality,
                new QualityBottomSheetDialog.QualityChangeListener() {

                    @Override
                    public void onQualityChanged(TrackFormat trackFormat, int groupIndex) {
                        Timber.d("%s setTrack", TAG);
                        setTrack(ExoMedia.RendererType.VIDEO, groupIndex, trackFormat.getTrackIndex());
                        // The listener installed on each quality change only logs the number of
                        // selections when tracks change.
                        listenerMux.setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups,
                                                        TrackSelectionArray trackSelections) {
                                Timber.d("VideoView: onTracksChanged: %s", trackSelections.length);
                            }
                        });

                        Timber.d("isRenderEnabled%s", videoViewImpl.isRendererEnabled(ExoMedia.RendererType.VIDEO));

                        // Only the track index is stored, not the group index, so the current
                        // choice shown in the sheet is identified by track index alone.
                        videoQuality = trackFormat.getTrackIndex();
                    }

                    @Override
                    public void resetAutoQuality() {
                        videoViewImpl.clearSelectedTracks(ExoMedia.RendererType.VIDEO);
                        videoQuality = -1;
                    }
                })
                .show(activity.getSupportFragmentManager(), "QualityBottomSheet");
    }

    /**
     * These loading helpers act only when the controls are a VideoControlsView.
     */
    private void showLoading() {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).showLoading(false);
        }
    }

    private void hideLoading() {
        if (videoControls != null && videoControls instanceof VideoControlsView) {
            ((VideoControlsView) videoControls).finishLoading();
        }
    }

    /**
     * Reads the VideoView styleable attributes on top of the base container, defaulting the
     * non-texture layout to a custom surface layout. With null attrs or a null TypedArray it keeps
     * every value the base constructor set.
     */
    class CustomAttributeContainer extends AttributeContainer {
        public CustomAttributeContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs == null)
                return;

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoView);
            if (ta == null)
                return;

            // Reads all the standard VideoView attributes
            useDefaultControls = ta.getBoolean(1, useDefaultControls);
            useTextureViewBacking = ta.getBoolean(2, useTextureViewBacking);

            // Scale type and the aspect-ratio flag are replaced only when present, so otherwise
            // they keep the base value and postInit skips them if that is null.
            if (ta.hasValue(3)) {
                scaleType = ScaleType.fromOrdinal(ta.getInt(3, -1));
            }

            if (ta.hasValue(0)) {
                measureBasedOnAspectRatio = ta.getBoolean(0, false);
            }

            // Sets the default resource ids
            apiImplResourceId = useTextureViewBacking ? R.layout.exomedia_default_exo_texture_video_view :
                    R.layout.exomedia_default_exo_surface_video_view_custom;
            apiImplLegacyResourceId = useTextureViewBacking ? R.layout.exomedia_default_native_texture_video_view :
                    R.layout.exomedia_default_native_surface_video_view;


            // Finds any custom resources for the implementations
            apiImplResourceId = ta.getResourceId(4, apiImplResourceId);
            // A resource given in the attributes overrides either default chosen above.
            apiImplLegacyResourceId = ta.getResourceId(5, apiImplLegacyResourceId);

            // Recycles the array
            ta.recycle();
        }
    }


}
