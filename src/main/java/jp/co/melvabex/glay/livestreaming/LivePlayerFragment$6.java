/*
 * Handles choices from the quality bottom sheet for the live player. Picking a track fixes the
 * video renderer to that track, installs new logging and loading-indicator listeners, and records
 * the track index in the fragment's videoQuality. Resetting to auto clears the fixed video
 * selection and sets videoQuality to -1.
 */
package jp.co.melvabex.glay.livestreaming;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import jp.co.melvabex.glay.playlist.TrackFormat;

import timber.log.Timber;

class LivePlayerFragment$6 implements QualityBottomSheetDialog.QualityChangeListener {
  /**
   * Shared with the listeners created in onQualityChanged, which read and update the fragment's
   * views and state.
   */
  final LivePlayerFragment fragment;

  LivePlayerFragment$6(final LivePlayerFragment livePlayerFragment) {
    this.fragment = livePlayerFragment;
  }

  @Override
  public void onQualityChanged(final TrackFormat trackFormat, final int groupIndex) {
    // Fixes the video renderer to track trackIndex of group groupIndex.
    this.fragment.videoView.setTrack(ExoMedia.RendererType.VIDEO, groupIndex, trackFormat.getTrackIndex());
    // Each call replaces the previous analytics listener. Buffering shows the loading view, ready
    // and ended hide it, and idle leaves it unchanged.
    this.fragment.videoView.setAnalyticsListener(new AnalyticsListener() {
      @Override
      public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Timber.d("VideoView: onPlayerStateChanged: %s", playbackState);
        if (playbackState == Player.STATE_BUFFERING) {
          fragment.setPlayerLoading(true);
        } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
          fragment.setPlayerLoading(false);
        }
      }

      @Override
      public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Timber.d("VideoView: onTracksChanged: %s", trackSelections.length);
      }
    });
    // Replaces any earlier ID3 metadata listener; this one only logs the first metadata entry.
    this.fragment.videoView.setId3MetadataListener(new MetadataListener() {
      @Override
      public void onMetadata(Metadata metadata) {
        Timber.d("VideoView: Metadata: %s", metadata.get(0).toString());
      }
    });
    Timber.d("isRenderEnabled%s", this.fragment.videoView.isRendererEnabled(ExoMedia.RendererType.VIDEO));
    // Saved after the track is applied; -1 is kept for auto quality, as set in resetAutoQuality.
    this.fragment.videoQuality = trackFormat.getTrackIndex();
  }

  @Override
  public void resetAutoQuality() {
    // Removing the fixed selection hands video track choice back to the player, and -1 records
    // that no track index is pinned.
    this.fragment.videoView.clearSelectedTracks(ExoMedia.RendererType.VIDEO);
    this.fragment.videoQuality = -1;
  }
}
