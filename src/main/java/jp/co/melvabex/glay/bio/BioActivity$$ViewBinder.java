/*
 * Binds BioActivity's toolbar and back-area views from the given source and sends clicks on the
 * back area to goBack. bind builds an InnerUnbinder that does all the lookups at once. The
 * unbinder keeps the clicked view so unbind can later clear the fields and detach the listener.
 */
package jp.co.melvabex.glay.bio;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BioActivity$$ViewBinder<T extends BioActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends BioActivity> implements Unbinder {
    private View viewToolbarBack;

    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Butterknife's findRequired lookups fail at bind time if the layout lacks the view.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      // The same view serves as both the toolBarBack field and the click source, so it is looked
      // up once and cast.
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      // The debouncing listener ignores a click that arrives right after another, so rapid taps
      // trigger goBack once.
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
      // A second unbind throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      // Removing the listener drops the anonymous class's captured reference to the activity.
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
