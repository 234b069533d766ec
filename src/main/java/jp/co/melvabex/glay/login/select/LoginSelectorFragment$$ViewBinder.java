/*
 * Connects six views of the login selector layout to click handlers on the fragment, and can later
 * detach them. bind creates an InnerUnbinder. Its constructor finds each view by id in the source,
 * keeps a reference to it, and attaches a listener that forwards clicks to the matching fragment
 * method. unbind clears every listener, every view reference and the target. A second unbind
 * throws, because the target is already null.
 */
package jp.co.melvabex.glay.login.select;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoginSelectorFragment$$ViewBinder<T extends jp.co.melvabex.glay.login.select.LoginSelectorFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new LoginSelectorFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and each view it wired, so that unbind can detach exactly the listeners the
   * constructor attached.
   */
  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.login.select.LoginSelectorFragment> implements Unbinder {
    protected T target;

    private View detailsView;

    private View loginWithAccountView;

    private View userRegisterView;

    private View purchaseRestoreView;

    private View purchaseView;

    private View restoreCodeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView expects the id to be present in the source. The text argument names the
      // handler bound to that view, for the finder's report when the view is missing.
      view = finder.findRequiredView(source, R.id.llLoginSelectorDetails, "method 'onClickDetails'");
      detailsView = view;
      // A debouncing listener ignores a rapid second click, so a double tap does not run the
      // handler twice and open two screens.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickDetails();
        }
      });
      view = finder.findRequiredView(source, R.id.btnLoginSelectorAccount, "method 'onClickLoginWithAccount'");
      loginWithAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickLoginWithAccount();
        }
      });
      view = finder.findRequiredView(source, R.id.loginSelectorUserRegisterLayout, "method 'onClickUserRegister'");
      userRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickUserRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.btnLoginSelectorPurchased, "method 'onClickPurchaseRestore'");
      purchaseRestoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPurchaseRestore();
        }
      });
      view = finder.findRequiredView(source, R.id.loginSelectorNewUserLayout, "method 'onClickPurchase'");
      purchaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPurchase();
        }
      });
      view = finder.findRequiredView(source, R.id.btnLoginSelectorRestoreCode, "method 'onClickRestoreCode'");
      restoreCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickRestoreCode();
        }
      });
    }

    @Override
    public void unbind() {
      // target doubles as the bound flag, so a repeated unbind fails here instead of failing on
      // the already cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      detailsView.setOnClickListener(null);
      detailsView = null;
      loginWithAccountView.setOnClickListener(null);
      loginWithAccountView = null;
      userRegisterView.setOnClickListener(null);
      userRegisterView = null;
      purchaseRestoreView.setOnClickListener(null);
      purchaseRestoreView = null;
      purchaseView.setOnClickListener(null);
      purchaseView = null;
      restoreCodeView.setOnClickListener(null);
      restoreCodeView = null;

      // Cleared last, so the guard above trips on any later call and the fragment is no longer
      // referenced.
      this.target = null;
    }
  }
}
