/*
 * Attaches each view field of a MusicPlayerActivity to its layout view and later clears those
 * fields again. bind only creates an InnerUnbinder; its constructor does all the lookups through
 * the Finder and assigns the results to the target. unbind sets the same fields back to null and
 * drops the target, so the bindings can be released only once.
 */
package jp.co.melvabex.glay.view.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MusicPlayerActivity$$ViewBinder<T extends MusicPlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups happen right away in the constructor, so a missing or mistyped view fails at bind
    // time rather than on first use.
    return new InnerUnbinder<>(target, finder, source );
  }

  protected static class InnerUnbinder<T extends MusicPlayerActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards means the bindings are already
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes a field description that the Finder uses in its error when the view is
      // absent or has another type. Every field the activity marks with BindView has one lookup
      // here.
      target.ivAlbumArtwork = finder.findRequiredViewAsType(source, R.id.ivAlbumArtwork, "field 'ivAlbumArtwork'", ImageView.class);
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
      target.btnHome = finder.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", Button.class);
      target.btnSearch = finder.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one nulled the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAlbumArtwork = null;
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
      target.btnHome = null;
      target.btnSearch = null;

      // Dropping the reference puts the unbinder into the cleared state that the guard above
      // checks.
      this.target = null;
    }
  }
}
