/*
 * Binds the activity's toolbar and back view by id and routes clicks on the back view to goBack.
 * unbind later clears the two fields and the listener.
 */
package jp.co.melvabex.glay.inappproducts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class InAppProductsActivity$$ViewBinder<T extends InAppProductsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call builds a fresh unbinder that owns its own bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InAppProductsActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the back view so unbind can still remove its listener after the target's field has
     * been set to null.
     */
    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequired lookups throw if the id is absent from the layout, naming the field in
      // the message.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833 = view;
      // The debouncing listener ignores a second tap that arrives before the first is handled, so
      // a double tap calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      this.target = null;
    }
  }
}
