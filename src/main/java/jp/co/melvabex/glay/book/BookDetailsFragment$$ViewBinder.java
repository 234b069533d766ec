/*
 * Connects the fields of a BookDetailsFragment to the views in its inflated layout and makes the
 * reload button call reloadHomeScreen through a debounced click listener. bind hands the work to
 * an InnerUnbinder, whose constructor does all the lookups and keeps the target. unbind reverses
 * this by nulling the same fields, removing the click listener and dropping the target. Calling
 * unbind a second time throws, because the target is already null.
 */
package jp.co.melvabex.glay.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class BookDetailsFragment$$ViewBinder<T extends BookDetailsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment and the reload button between bind and unbind, so that unbind can clear
   * exactly what the constructor set.
   */
  protected static class InnerUnbinder<T extends BookDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * Kept here rather than on the fragment, because the fragment only needs the click callback
     * and unbind must reach the view to detach its listener.
     */
    private View reloadButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails at bind time if the id is missing from the layout, so a layout
      // change that drops one of these views shows up as soon as the fragment binds.
      target.rvBookDetails = finder.findRequiredViewAsType(source, R.id.rvBookDetails, "field 'rvBookDetails'", RecyclerView.class);
      target.seekBarPosition = finder.findRequiredViewAsType(source, R.id.seekBarPosition, "field 'seekBarPosition'", SeekBar.class);
      target.reversedSeekBar = finder.findRequiredViewAsType(source, R.id.reversedSeekBar, "field 'reversedSeekBar'", ReversedSeekBar.class);
      target.txtPositionProgress = finder.findRequiredViewAsType(source, R.id.txtPositionProgress, "field 'txtPositionProgress'", TextView.class);
      target.positionLayout = finder.findRequiredViewAsType(source, R.id.positionLayout, "field 'positionLayout'", LinearLayout.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      reloadButton = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      // The debouncing listener ignores repeated taps that arrive in quick succession, so one tap
      // on reload starts one book request instead of several.
      reloadButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the "still bound" flag, which is why it is cleared last.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvBookDetails = null;
      target.seekBarPosition = null;
      target.reversedSeekBar = null;
      target.txtPositionProgress = null;
      target.positionLayout = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Removing the listener drops the anonymous class's reference to target, so the button no
      // longer points at the fragment after unbind.
      reloadButton.setOnClickListener(null);
      reloadButton = null;

      this.target = null;
    }
  }
}
