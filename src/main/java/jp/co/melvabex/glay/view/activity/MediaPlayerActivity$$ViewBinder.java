/*
 * Binds the player screen's views into the activity's fields and wires its two click targets. bind
 * returns an InnerUnbinder whose constructor looks up every view at once, so the activity's fields
 * are filled as soon as bind returns. unbind reverses this: it clears the fields, detaches both
 * click listeners and can run only once.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * The returned unbinder is the only handle for undoing these bindings; it should be kept and its
 * unbind called when the activity's views go away.
 */
public class MediaPlayerActivity$$ViewBinder<T extends jp.co.melvabex.glay.view.activity.MediaPlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views, because unbind must later reach those exact
   * views to remove their listeners.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.view.activity.MediaPlayerActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the close listener; the activity field that points to the
     * same view is cleared separately.
     */
    private View closePlayerScreenView;

    private View reloadView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an exception naming the field if the layout has no view
      // with this id or the view is of another type, so the layout and these field types must stay
      // in step.
      target.viewPagerArtwork = finder.findRequiredViewAsType(source, R.id.viewPagerArtwork, "field 'viewPagerArtwork'", ViewPager.class);
      target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
      target.tvSongCurrentDuration = finder.findRequiredViewAsType(source, R.id.tvSongCurrentDuration, "field 'tvSongCurrentDuration'", TextView.class);
      target.tvSongTotalDuration = finder.findRequiredViewAsType(source, R.id.tvSongTotalDuration, "field 'tvSongTotalDuration'", TextView.class);
      target.btnPlayPause = finder.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'btnPlayPause'", ImageButton.class);
      target.btnPrevious = finder.findRequiredViewAsType(source, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", ImageButton.class);
      target.tvGroupTitle = finder.findRequiredViewAsType(source, R.id.tvGroupTitle, "field 'tvGroupTitle'", TextView.class);
      target.tvSongTitle = finder.findRequiredViewAsType(source, R.id.tvSongTitle, "field 'tvSongTitle'", TextView.class);
      target.pbLoading = finder.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
      target.sbVolumeControl = finder.findRequiredViewAsType(source, R.id.sbVolumeControl, "field 'sbVolumeControl'", SeekBar.class);
      // One lookup serves both the ivClosePlayerScreen field and the closePlayerScreen click
      // handler, so the description names both in any failure message.
      view = finder.findRequiredView(source, R.id.ivClosePlayerScreen, "field 'ivClosePlayerScreen' and method 'closePlayerScreen'");
      target.ivClosePlayerScreen = finder.castView(view, R.id.ivClosePlayerScreen, "field 'ivClosePlayerScreen'");
      closePlayerScreenView = view;
      // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
      // tap calls closePlayerScreen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.closePlayerScreen();
        }
      });
      target.closeLayout = finder.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", LinearLayout.class);
      target.btnRepeatOff = finder.findRequiredViewAsType(source, R.id.btnRepeatOff, "field 'btnRepeatOff'", ImageButton.class);
      target.btnRepeatOne = finder.findRequiredViewAsType(source, R.id.btnRepeatOne, "field 'btnRepeatOne'", ImageButton.class);
      target.btnRepeatAll = finder.findRequiredViewAsType(source, R.id.btnRepeatAll, "field 'btnRepeatAll'", ImageButton.class);
      target.btnShuffleOn = finder.findRequiredViewAsType(source, R.id.btnShuffleOn, "field 'btnShuffleOn'", ImageView.class);
      target.btnShuffleOff = finder.findRequiredViewAsType(source, R.id.btnShuffleOff, "field 'btnShuffleOff'", ImageView.class);
      target.playerContainerView = finder.findRequiredViewAsType(source, R.id.dragView, "field 'playerContainerView'", LinearLayout.class);
      target.hasLyricsLayout = finder.findRequiredViewAsType(source, R.id.hasLyricsLayout, "field 'hasLyricsLayout'", LinearLayout.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.draggableLayout = finder.findRequiredViewAsType(source, R.id.draggableLayout, "field 'draggableLayout'", RelativeLayout.class);
      // btnReload is bound for its click only; the activity has no field for it, so this reference
      // is the only one unbind can use.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadStreamListScreen'");
      reloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadStreamListScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPagerArtwork = null;
      target.seekBar = null;
      target.tvSongCurrentDuration = null;
      target.tvSongTotalDuration = null;
      target.btnPlayPause = null;
      target.btnPrevious = null;
      target.btnNext = null;
      target.tvGroupTitle = null;
      target.tvSongTitle = null;
      target.pbLoading = null;
      target.sbVolumeControl = null;
      target.ivClosePlayerScreen = null;
      target.closeLayout = null;
      target.btnRepeatOff = null;
      target.btnRepeatOne = null;
      target.btnRepeatAll = null;
      target.btnShuffleOn = null;
      target.btnShuffleOff = null;
      target.playerContainerView = null;
      target.hasLyricsLayout = null;
      target.reloadLayout = null;
      target.draggableLayout = null;

      // Removing the listeners breaks the path from the views back to the target, so the activity
      // is no longer reachable through its buttons.
      closePlayerScreenView.setOnClickListener(null);
      closePlayerScreenView = null;
      reloadView.setOnClickListener(null);
      reloadView = null;

      this.target = null;
    }
  }
}
