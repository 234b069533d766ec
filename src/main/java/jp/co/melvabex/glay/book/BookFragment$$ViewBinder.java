/*
 * Binds the views and the reload click of a BookFragment from a source that the Finder searches.
 * The constructor assigns three view fields on the target and attaches a click handler to the
 * reload button that calls the fragment's reloadHomeScreen. unbind reverses this by nulling those
 * fields and detaching the handler. It may run only once per binding.
 */
package jp.co.melvabex.glay.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class BookFragment$$ViewBinder<T extends BookFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookFragment> implements Unbinder {
    protected T target;

    private View btnReloadView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails with an exception naming the quoted field if the id is absent
      // from the layout, so a renamed or removed view breaks binding immediately rather than
      // later.
      target.viewPagerBook = finder.findRequiredViewAsType(source, R.id.viewPagerBook, "field 'viewPagerBook'", ViewPager.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      btnReloadView = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      // The debouncing listener ignores a click that arrives while a previous click is still being
      // dispatched, so a fast double tap triggers at most one reload.
      btnReloadView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.viewPagerBook = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;

      // The anonymous listener holds the target, so it is cleared to drop that reference when the
      // view outlives the binding.
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;

      this.target = null;
    }
  }
}
