/*
 * Connects a HappySwingDetailsFragment to its inflated views. The constructor looks up six
 * required views by id, stores each in the matching fragment field, and wires the reload button so
 * that a click calls the fragment's reloadHomeScreen. unbind reverses this by nulling those fields
 * and removing the click listener. It can run only once, because it clears target and throws on a
 * second call.
 */
package jp.co.melvabex.glay.happyswing;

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

public class HappySwingDetailsFragment$$ViewBinder<T extends jp.co.melvabex.glay.happyswing.HappySwingDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.happyswing.HappySwingDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the reload button so unbind can remove its click listener later.
     */
    private View view2131361983;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rvBookDetails = finder.findRequiredViewAsType(source, R.id.rvBookDetails, "field 'rvBookDetails'", RecyclerView.class);
      target.seekBarPosition = finder.findRequiredViewAsType(source, R.id.seekBarPosition, "field 'seekBarPosition'", SeekBar.class);
      target.txtPositionProgress = finder.findRequiredViewAsType(source, R.id.txtPositionProgress, "field 'txtPositionProgress'", TextView.class);
      target.positionLayout = finder.findRequiredViewAsType(source, R.id.positionLayout, "field 'positionLayout'", LinearLayout.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // This is a required lookup, so a layout without btnReload fails here instead of leaving the
      // button unwired.
      view2131361983 = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      // The debouncing listener collapses quickly repeated taps, so they do not each start a
      // reload.
      view2131361983.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails fast instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvBookDetails = null;
      target.seekBarPosition = null;
      target.txtPositionProgress = null;
      target.positionLayout = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Removing the listener drops the anonymous class's reference to the fragment.
      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      // Clearing target is what marks the bindings as released for the check above.
      this.target = null;
    }
  }
}
