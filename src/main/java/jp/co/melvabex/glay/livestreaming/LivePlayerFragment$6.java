package jp.co.melvabex.glay.livestreaming;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import jp.co.melvabex.glay.playlist.TrackFormat;

import timber.log.Timber;

/**
 * Applies a quality picked in the quality dialog to the fragment's video view and records the
 * choice in videoQuality.
 */
class LivePlayerFragment$6 implements QualityBottomSheetDialog.QualityChangeListener {
  final LivePlayerFragment this$0;

  LivePlayerFragment$6(final LivePlayerFragment livePlayerFragment) {
    this.this$0 = livePlayerFragment;
  }

  @Override
  public void onQualityChanged(final TrackFormat trackFormat, final int n) {
    // Fixes the video renderer to track trackIndex of group n.
    this.this$0.videoView.setTrack(ExoMedia.RendererType.VIDEO, n, trackFormat.getTrackIndex());
    // Each call replaces the previous analytics listener. Using ExoPlayer state values, 2
    // (buffering) shows the loading view, 3 (ready) and 4 (ended) hide it, and 1 (idle) leaves it
    // unchanged.
    this.this$0.videoView.setAnalyticsListener(new AnalyticsListener() {
      @Override
      public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Timber.d("VideoView: onPlayerStateChanged: %s", playbackState);
        if (playbackState == 2) {
          this$0.setPlayerLoading(true);
        } else if (playbackState == 3 || playbackState == 4) {
          this$0.setPlayerLoading(false);
        }
      }

      @Override
      public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Timber.d("VideoView: onTracksChanged: %s", trackSelections.length);
      }
    });
    this.this$0.videoView.setId3MetadataListener(new MetadataListener() {
      @Override
      public void onMetadata(Metadata metadata) {
        Timber.d("VideoView: Metadata: %s", metadata.get(0).toString());
      }
    });
    Timber.d("isRenderEnabled%s", this.this$0.videoView.isRendererEnabled(ExoMedia.RendererType.VIDEO));
    // The value is recorded only after the track is applied; -1 is kept for automatic selection.
    this.this$0.videoQuality = trackFormat.getTrackIndex();
  }

  @Override
  public void resetAutoQuality() {
    // Clearing the selection hands the video track choice back to the player, and -1 records that
    // no fixed quality is set.
    this.this$0.videoView.clearSelectedTracks(ExoMedia.RendererType.VIDEO);
    this.this$0.videoQuality = -1;
  }
}
