/*
 * Binds LoginSelectorActivity's toolbar and toolBarBack from the views under source, and clears
 * them again on unbind. Both views are required, so if either id is absent the finder fails the
 * binding rather than leaving a field null.
 */
package jp.co.melvabex.glay.login.select;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoginSelectorActivity$$ViewBinder<T extends LoginSelectorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginSelectorActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      target.toolBarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolBarBack'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind may run only once: after the first call target is null, so a second call throws
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      this.target = null;
    }
  }
}
