/*
 * Binds the search screen's toolBar and toolbarBackView fields to SearchActivity, and attaches a
 * debounced click on the back control that calls goBack. unbind clears both fields and the
 * listener. A second unbind throws because target is set to null at the end of the first.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener; target.toolbarBackView is cleared separately.
     */
    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      // findRequiredView fails with the given description when the layout has no toolbarBack view.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
      target.toolbarBackView = finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.toolbarBackView = null;

      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
