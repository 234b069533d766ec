/*
 * Binds MigrateAccountConfirmationFragment's login button, register button and user-guide row to
 * views found in the source passed to bind, which for a fragment is its inflated root view.
 * Lookups happen in the InnerUnbinder constructor and fail if any view is absent. unbind nulls the
 * three fields and throws IllegalStateException if called a second time. No click handlers are
 * attached here; the fragment sets them itself.
 */
package jp.co.melvabex.glay.usermigrate;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MigrateAccountConfirmationFragment$$ViewBinder<T extends jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationFragment> implements ViewBinder<T> {
  @Override 
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull T target, @Nullable Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btnLogin = finder.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
      target.btnRegister = finder.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
      target.llUserGuide = finder.findRequiredViewAsType(source, R.id.llUserGuide, "field 'llUserGuide'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnLogin = null;
      target.btnRegister = null;
      target.llUserGuide = null;

      this.target = null;
    }
  }
}
