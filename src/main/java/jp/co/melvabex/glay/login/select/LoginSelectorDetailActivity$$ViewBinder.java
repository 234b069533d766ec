/*
 * Binds LoginSelectorDetailActivity's toolbar and back container, and sends clicks on the back
 * container to the activity's goBack through a debouncing listener that drops rapid repeat clicks.
 * The clicked view is kept in a field so unbind can detach its listener and then clear the
 * target's fields; a second unbind throws.
 */
package jp.co.melvabex.glay.login.select;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoginSelectorDetailActivity$$ViewBinder<T extends LoginSelectorDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginSelectorDetailActivity> implements Unbinder {
    protected T target;

    private View view;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One lookup serves both the toolBarBack field and the click binding, so the description
      // names both; castView then checks that the view is a LinearLayout.
      View view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      this.view = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      view.setOnClickListener(null);
      view = null;

      this.target = null;
    }
  }
}
