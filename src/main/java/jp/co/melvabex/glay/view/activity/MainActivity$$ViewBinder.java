/*
 * Binds MainActivity's toolbar, back control and logo fields from the layout, and routes clicks on
 * the back control to goBack. unbind clears those fields, removes that listener through the kept
 * view, and marks the binding cleared, so a second unbind throws.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      // The toolbarBack view serves both a field and a click handler. It is fetched once, cast for
      // the field, and kept for unbind.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
      target.toolbarBackView = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
      target.logoView = finder.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.toolbarBackView = null;
      target.logoView = null;

      // The kept reference is needed because the activity field for this view was nulled just
      // above.
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
