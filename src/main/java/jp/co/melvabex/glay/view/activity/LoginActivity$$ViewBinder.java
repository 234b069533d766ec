/*
 * Binds the login screen's views to LoginActivity's fields and routes clicks on three views to its
 * methods, then undoes all of it on request. bind creates an InnerUnbinder, whose constructor
 * looks up every view in source through the Finder. The unbinder keeps the three clickable views
 * so that unbind can remove their listeners after clearing the activity's fields. unbind may run
 * only once per binding, because a second call finds target null and throws.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. A null target also marks the
   * binding as already cleared.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View viewTxtForgotPassword;

    private View viewBtnLogin;

    private View viewBtnReload;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an error naming the quoted field when the id is missing or
      // has another type, so the layout must contain every id bound here.
      target.txtEmail = finder.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
      target.txtPassword = finder.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextView.class);
      target.tvErrorMessage = finder.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
      // A view that both fills a field and takes a click is fetched once as a plain View. It is
      // then cast for the field and kept for unbind.
      view = finder.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword' and method 'forgotPassword'");
      target.txtForgotPassword = (TextView) finder.castView(view, R.id.txtForgotPassword, "field 'txtForgotPassword'");
      viewTxtForgotPassword = view;
      // The listener calls back into target, so it keeps the activity reachable until unbind
      // removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.forgotPassword();
        }
      });
      target.txtLoginDesc = finder.findRequiredViewAsType(source, R.id.txtLoginDesc, "field 'txtLoginDesc'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'submitLogin'");
      target.btnLogin = (Button) finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
      viewBtnLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.submitLogin();
        }
      });
      target.loginLoading = finder.findRequiredViewAsType(source, R.id.loginLoading, "field 'loginLoading'", LinearLayout.class);
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.toolbarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", LinearLayout.class);
      // btnReload only gets a click handler. The activity has no field for it, so this reference
      // is kept only so the listener can be removed later.
      view = finder.findRequiredView(source, R.id.btnReload, "method 'reloadLoginScreen'");
      viewBtnReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.reloadLoginScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtEmail = null;
      target.txtPassword = null;
      target.tvErrorMessage = null;
      target.txtForgotPassword = null;
      target.txtLoginDesc = null;
      target.reloadLayout = null;
      target.btnLogin = null;
      target.loginLoading = null;
      target.toolBar = null;
      target.logo = null;
      target.txtTitle = null;
      target.toolbarBack = null;

      // Listeners are removed through the kept references because the activity fields holding
      // those views were nulled above, and btnReload never had a field.
      viewTxtForgotPassword.setOnClickListener(null);
      viewTxtForgotPassword = null;
      viewBtnLogin.setOnClickListener(null);
      viewBtnLogin = null;
      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;

      // Nulling target last makes any later unbind call fail the check at the top.
      this.target = null;
    }
  }
}
