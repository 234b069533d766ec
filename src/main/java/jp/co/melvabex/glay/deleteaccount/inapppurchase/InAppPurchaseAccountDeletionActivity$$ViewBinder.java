/*
 * Connects InAppPurchaseAccountDeletionActivity to its toolbar views. bind creates an
 * InnerUnbinder whose constructor looks up four views in the source, stores them in the activity's
 * fields and routes clicks on the back area to goBack. unbind later clears those fields and the
 * click listener, so the activity holds no views afterward. It may run only once per binding.
 */
package jp.co.melvabex.glay.deleteaccount.inapppurchase;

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

public class InAppPurchaseAccountDeletionActivity$$ViewBinder<T extends InAppPurchaseAccountDeletionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InAppPurchaseAccountDeletionActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;

    /**
     * Each lookup is by layout id, and the quoted description names the field or method in the
     * error ButterKnife raises when a required view is missing or has the wrong type.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      // The back view is kept here because unbind must detach its click listener after the
      // activity's field has already been cleared.
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.toolbarLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.toolbarLogo = null;
      target.toolbarTitle = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
