/*
 * Binds HappySwingActivity's toolbar and back-button views from a layout source and routes
 * back-button clicks to the activity's goBack. The returned unbinder later clears those fields and
 * removes the listener; a second unbind throws, so it is called at most once.
 */
package jp.co.melvabex.glay.happyswing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class HappySwingActivity$$ViewBinder<T extends HappySwingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the back view so that unbind can detach exactly what the constructor
   * attached.
   */
  protected static class InnerUnbinder<T extends HappySwingActivity> implements Unbinder {
    protected T target;

    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // A required lookup fails when the id is absent from the layout, and the quoted text names
      // the field and method in that failure.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      // The view is kept so that unbind can remove its click listener.
      view2131362833 = view;
      // The debouncing listener drops clicks that arrive in quick succession before goBack runs.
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
