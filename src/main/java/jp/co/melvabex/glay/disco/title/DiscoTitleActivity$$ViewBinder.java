/*
 * Binds DiscoTitleActivity's toolbar views from a layout source and wires the back row's click to
 * goBack. bind hands the work to InnerUnbinder, whose constructor looks up each view by id and
 * assigns it to the target's fields; unbind reverses every step. The target's layout must already
 * be set, since each lookup is required and fails when the id is absent.
 */
package jp.co.melvabex.glay.disco.title;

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

public class DiscoTitleActivity$$ViewBinder<T extends DiscoTitleActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscoTitleActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still detach the click listener from the back row after the target's
     * field has been cleared.
     */
    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833 = view;
      // The debouncing listener drops taps that arrive while an earlier click is still being
      // handled, so a quick double tap calls goBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.txtBack = finder.findRequiredViewAsType(source, R.id.txtBack, "field 'txtBack'", TextView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind stops here, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.txtBack = null;
      target.txtTitle = null;
      target.logo = null;

      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      this.target = null;
    }
  }
}
