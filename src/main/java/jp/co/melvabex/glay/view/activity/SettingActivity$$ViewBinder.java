/*
 * Binds the login/logout button of SettingActivity from its layout and later clears it. bind
 * returns an InnerUnbinder that does the lookup in its constructor and keeps the target so unbind
 * can null the field once.
 */
package jp.co.melvabex.glay.view.activity;

import android.widget.Button;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @CallSuper
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup fails at bind time if the layout has no btnLoginLogout view or that view is not
      // a Button.
      target.btnLoginLogout = finder.findRequiredViewAsType(source, R.id.btnLoginLogout, "field 'btnLoginLogout'", Button.class);
    }

    @CallSuper
    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnLoginLogout = null;

      this.target = null;
    }
  }
}
