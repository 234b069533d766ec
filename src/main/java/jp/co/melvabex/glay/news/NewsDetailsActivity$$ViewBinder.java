package jp.co.melvabex.glay.news;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

/**
 * Binds the news detail activity's toolbar and back button into its package-private fields and
 * routes back-button clicks to goBack. Both lookups are required and throw when the id is absent
 * from the layout. The unbinder keeps the target and the back-button view so unbind can null the
 * two fields, remove the click listener and drop the target.
 */
public class NewsDetailsActivity$$ViewBinder<T extends NewsDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewsDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately from target.toolBarBack so the listener can still be detached once that
     * field is cleared.
     */
    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      // DebouncingOnClickListener ignores repeat clicks that arrive before the current one has
      // been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws here before touching the already-nulled view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
