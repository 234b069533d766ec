/*
 * Binds ToUseLoginActivity's login button to its field and to goToLoginScreen through a debouncing
 * click listener, keeping the view so unbind can clear that listener. unbind nulls the field and
 * the target, and a second call throws because the target is already null.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class ToUseLoginActivity$$ViewBinder<T extends ToUseLoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ToUseLoginActivity> implements Unbinder {
    protected T target;

    private View loginButtonClickView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Fetched untyped and then cast, because the same view is both the field and the click
      // source.
      view = finder.findRequiredView(source, R.id.btn_to_use_login, "field 'button_to_use_login' and method 'goToLoginScreen'");
      target.button_to_use_login = (Button) finder.castView(view, R.id.btn_to_use_login, "field 'button_to_use_login'");
      loginButtonClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goToLoginScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button_to_use_login = null;

      loginButtonClickView.setOnClickListener(null);
      loginButtonClickView = null;

      this.target = null;
    }
  }
}
