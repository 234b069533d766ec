/*
 * Binds BookDetailsActivity's toolbar, back button, logo and title views from a layout source and
 * routes back-button clicks to goBack. The InnerUnbinder constructor does every lookup, and its
 * unbind clears all four target fields plus the listener. Unbind may run only once per binding.
 */
package jp.co.melvabex.glay.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BookDetailsActivity$$ViewBinder<T extends jp.co.melvabex.glay.book.BookDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.book.BookDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the raw back view only so unbind can remove its click listener.
     */
    private View toolbarBackView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // Debouncing ignores rapid repeated taps, so a double tap yields one goBack.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
      // Both lookups are required: a layout lacking R.id.logo or R.id.txtTitle makes binding fail
      // with the quoted field description.
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a repeat call because the first unbind set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.txtTitle = null;

      // Detaching the listener releases the anonymous listener that captured target.
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
