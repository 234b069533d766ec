/*
 * Binds CheckPlanActivity's toolbar and back-button container to the activity's fields and sends
 * back-button clicks to goBack. bind builds an InnerUnbinder, whose constructor does every lookup.
 * Its unbind later clears the same fields and the listener, and it can run only once per binding.
 */
package jp.co.melvabex.glay.plan;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class CheckPlanActivity$$ViewBinder<T extends jp.co.melvabex.glay.plan.CheckPlanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.plan.CheckPlanActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the same back-button view.
     */
    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // The view is looked up once and used for both the field cast and the click listener. If the
      // id is missing, the finder fails with this description.
      View view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;
      this.target = null;
    }
  }
}
