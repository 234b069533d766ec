/*
 * Binds HappySwingDetailsActivity's toolbar, back button, logo and title views from a layout
 * source and routes back-button clicks to goBack. The returned unbinder nulls all four fields and
 * detaches the listener. A second unbind throws, so each unbinder serves exactly one bind.
 */
package jp.co.melvabex.glay.happyswing;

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

public class HappySwingDetailsActivity$$ViewBinder<T extends HappySwingDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HappySwingDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * The back view is saved here so that unbind can clear its click listener.
     */
    private View view2131362833;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One lookup serves both the field and the click binding; a missing id fails with the quoted
      // description.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      view2131362833 = view;
      // Clicks that arrive in quick succession are filtered by the debouncing listener before
      // goBack runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.goBack();
        }
      });
      // The logo and title are also required, so the layout must contain both ids or binding
      // fails.
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // This guards against a repeated unbind after the target has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.txtTitle = null;

      view2131362833.setOnClickListener(null);
      view2131362833 = null;

      // The target is cleared last, which marks this unbinder as spent for the null check above.
      this.target = null;
    }
  }
}
