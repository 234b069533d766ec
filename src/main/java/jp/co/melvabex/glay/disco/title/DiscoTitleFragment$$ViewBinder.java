/*
 * Binds DiscoTitleFragment's pager, mini player and reload layout from an inflated view, and wires
 * the reload button to reloadHomeScreen. bind returns an InnerUnbinder that does the lookups in
 * its constructor; unbind clears the fields and the button's listener and may run only once.
 */
package jp.co.melvabex.glay.disco.title;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class DiscoTitleFragment$$ViewBinder<T extends DiscoTitleFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoTitleFragment> implements Unbinder {
    protected T target;

    /**
     * The reload button is not a field on the target, so this reference is the only way unbind can
     * reach it.
     */
    private View view2131361983;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.viewPagerDiscoTitle = finder.findRequiredViewAsType(source, R.id.viewPagerDiscoTitle, "field 'viewPagerDiscoTitle'", ViewPager.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      View view;
      // Only the click is bound here; the button is looked up but never assigned to the target.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      view2131361983 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPagerDiscoTitle = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // Removing the listener drops its hold on target once the bindings are cleared.
      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      this.target = null;
    }
  }
}
