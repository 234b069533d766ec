/*
 * Binds the completion screen's toolBar field and a debounced click on btnLogin that calls login.
 * unbind clears both, and it throws if called twice because target is set to null at the end of
 * the first call.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class PasswordReminderCompleteActivity$$ViewBinder<T extends PasswordReminderCompleteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PasswordReminderCompleteActivity> implements Unbinder {
    protected T target;

    /**
     * btnLogin has no target field, so this is the only reference unbind can use to remove its
     * listener.
     */
    private View viewLogin;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.btnLogin, "method 'login'");
      viewLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.login();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;

      // Removing the listener drops the anonymous listener's hold on target.
      viewLogin.setOnClickListener(null);
      viewLogin = null;

      this.target = null;
    }
  }
}
