/*
 * Binds the registration activity's toolbar views to its fields and wires a click on the back area
 * to goBack. unbind reverses every binding and detaches the listener, and it may run only once per
 * binder.
 */
package jp.co.melvabex.glay.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class UserRegisterActivity$$ViewBinder<T extends jp.co.melvabex.glay.user.UserRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.user.UserRegisterActivity> implements Unbinder {
    private View viewToolbarBack;

    protected T target;

    /**
     * Each required lookup fails if the layout has no view with that id, so the layout must
     * contain all four ids.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      // One lookup serves both the field and the click handler, so the view is kept in
      // viewToolbarBack so unbind can later remove its listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      // The debouncing listener drops clicks that arrive in quick succession, so a double tap
      // calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end, so a second unbind call throws here instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.txtTitle = null;

      // Detaching the listener drops the anonymous class's reference to the activity.
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
