/*
 * Binds DiscoTopActivity's toolbar and back-button fields from the view hierarchy and routes the
 * back button's click to the activity's goBack. bind hands everything to an InnerUnbinder, whose
 * constructor does all the lookups and whose unbind clears them again.
 */
package jp.co.melvabex.glay.disco.top;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class DiscoTopActivity$$ViewBinder<T extends DiscoTopActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoTopActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View toolbarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One lookup serves both the field and the click handler, so the description names both.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // The debouncing listener ignores clicks that arrive before the previous one has been
      // dispatched, so a quick double tap calls goBack once.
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
      // A second unbind call fails here, because the first one leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
