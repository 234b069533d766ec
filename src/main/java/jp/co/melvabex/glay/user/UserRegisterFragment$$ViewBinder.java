/*
 * Binds the nine registration form views to the fragment's fields by id, with each lookup
 * required. unbind sets them all back to null. No listeners are attached here, so there is nothing
 * else to detach.
 */
package jp.co.melvabex.glay.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class UserRegisterFragment$$ViewBinder<T extends jp.co.melvabex.glay.user.UserRegisterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.user.UserRegisterFragment> implements Unbinder {
    protected T target;

    /**
     * Lookups run against source, the inflated root passed in, so every id must exist in that
     * layout or binding fails.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.editEmail = finder.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", EditText.class);
      target.editPassword = finder.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
      target.btnRegister = finder.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
      target.tvErrorMessage = finder.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
      target.txtTermsOfUse = finder.findRequiredViewAsType(source, R.id.txtTermsOfUse, "field 'txtTermsOfUse'", TextView.class);
      target.txtRegistrationDesc = finder.findRequiredViewAsType(source, R.id.txtRegistrationDesc, "field 'txtRegistrationDesc'", TextView.class);
      target.llUserGuide = finder.findRequiredViewAsType(source, R.id.llUserGuide, "field 'llUserGuide'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a repeated call throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.editEmail = null;
      target.editPassword = null;
      target.btnRegister = null;
      target.tvErrorMessage = null;
      target.reloadLayout = null;
      target.btnReload = null;
      target.txtTermsOfUse = null;
      target.txtRegistrationDesc = null;
      target.llUserGuide = null;

      this.target = null;
    }
  }
}
