/*
 * Binds BookActivity's toolbar and back-button views from a layout source and wires the back
 * button to the activity's goBack. bind hands all the work to InnerUnbinder, whose constructor
 * does the lookups. The unbind method clears those references and may run only once.
 */
package jp.co.melvabex.glay.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BookActivity$$ViewBinder<T extends jp.co.melvabex.glay.book.BookActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.book.BookActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; target.toolBarBack refers to the same
     * view after the cast.
     */
    private View toolbarBackView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // The debouncing listener drops rapid repeated taps, so a quick double tap gives a single
      // goBack call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one set target to null as its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
