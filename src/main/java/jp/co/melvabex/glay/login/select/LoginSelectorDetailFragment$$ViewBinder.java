/*
 * Attaches debounced click listeners to five required views of LoginSelectorDetailFragment's
 * layout, each calling one handler: account login, user registration, purchase restore, new
 * purchase and restore code. Each view is kept in its own field because unbind must remove exactly
 * those listeners. No fragment fields are assigned, so unbind clears only the listeners and the
 * target. Binding fails if any of the five ids is absent from source.
 */
package jp.co.melvabex.glay.login.select;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LoginSelectorDetailFragment$$ViewBinder<T extends LoginSelectorDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginSelectorDetailFragment> implements Unbinder {
    protected T target;

    private View view;

    private View view2;

    private View view3;

    private View view4;

    private View view5;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for every lookup, and the matching field (view through view5) keeps
      // each reference for unbind.
      View view;
      view = finder.findRequiredView(source, R.id.btnLoginSelectorAccount, "method 'onClickLoginWithAccount'");
      this.view = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickLoginWithAccount();
        }
      });
      view = finder.findRequiredView(source, R.id.loginSelectorUserRegisterLayout, "method 'onClickUserRegister'");
      this.view2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickUserRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.btnLoginSelectorPurchased, "method 'onClickPurchaseRestore'");
      this.view3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPurchaseRestore();
        }
      });
      // The new-user layout starts a purchase, not a registration: its click calls
      // onClickPurchase.
      view = finder.findRequiredView(source, R.id.loginSelectorNewUserLayout, "method 'onClickPurchase'");
      this.view4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPurchase();
        }
      });
      view = finder.findRequiredView(source, R.id.btnLoginSelectorRestoreCode, "method 'onClickRestoreCode'");
      this.view5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickRestoreCode();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here before touching the views, since their fields are already
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      view.setOnClickListener(null);
      view = null;
      view2.setOnClickListener(null);
      view2 = null;
      view3.setOnClickListener(null);
      view3 = null;
      view4.setOnClickListener(null);
      view4 = null;
      view5.setOnClickListener(null);
      view5 = null;

      this.target = null;
    }
  }
}
