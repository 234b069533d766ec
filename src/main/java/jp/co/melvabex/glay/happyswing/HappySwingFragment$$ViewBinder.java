/*
 * Connects a HappySwingFragment to its views. The constructor assigns the book pager, mini player
 * and reload panel, and routes reload-button clicks to reloadHomeScreen. unbind nulls those fields
 * and the listener, and throws if it is called a second time.
 */
package jp.co.melvabex.glay.happyswing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class HappySwingFragment$$ViewBinder<T extends jp.co.melvabex.glay.happyswing.HappySwingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.happyswing.HappySwingFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the button's click listener.
     */
    private View view2131361983;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.viewPagerBook = finder.findRequiredViewAsType(source, R.id.viewPagerBook, "field 'viewPagerBook'", ViewPager.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // This is a required lookup, so a layout lacking btnReload fails at bind time.
      view2131361983 = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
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
      // A null target means the bindings have already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPagerBook = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Removing the listener drops the anonymous class's reference to the fragment.
      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      this.target = null;
    }
  }
}
