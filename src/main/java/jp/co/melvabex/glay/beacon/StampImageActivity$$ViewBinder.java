/*
 * ButterKnife-style binder for StampImageActivity. bind creates an InnerUnbinder whose constructor
 * looks up the toolbar and the back container, stores them in the activity's fields and attaches a
 * debounced click listener that calls goBack. unbind undoes all of this, and a second call throws
 * IllegalStateException.
 */
package jp.co.melvabex.glay.beacon;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StampImageActivity$$ViewBinder<T extends StampImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StampImageActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the back view so unbind can detach its listener even after the target's fields have
     * been cleared.
     */
    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws when the id is missing from the layout, and the description
      // string names the field in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833 = view;
      // The debouncing listener suppresses rapid repeated clicks, so goBack is not fired twice
      // from one burst.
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
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      this.target = null;
    }
  }
}
