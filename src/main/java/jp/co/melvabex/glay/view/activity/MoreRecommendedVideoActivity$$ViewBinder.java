/*
 * Binds MoreRecommendedVideoActivity's toolbar field and wires the back button's click to its
 * goBack method, then undoes both. bind only creates an InnerUnbinder, whose constructor performs
 * every lookup and listener attachment at once. unbind clears the toolbar field, detaches the
 * listener and drops the target, so a second unbind call throws IllegalStateException.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MoreRecommendedVideoActivity$$ViewBinder<T extends MoreRecommendedVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MoreRecommendedVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the listener from the same view, since the activity keeps no field
     * for this button.
     */
    private View goBackButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.imgV_goBack, "method 'goBack'");
      goBackButtonView = view;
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
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;

      goBackButtonView.setOnClickListener(null);
      goBackButtonView = null;

      this.target = null;
    }
  }
}
