/*
 * Connects MigrateAccountConfirmationActivity's toolbar, back button, title and logo fields to
 * views in its layout through ButterKnife, and wires the back button to the activity's goBack.
 * bind creates an InnerUnbinder whose constructor does every lookup at once. The returned Unbinder
 * later nulls those fields and detaches the click listener. unbind may run only once per binding.
 */
package jp.co.melvabex.glay.usermigrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MigrateAccountConfirmationActivity$$ViewBinder<T extends jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationActivity> implements ViewBinder<T> {
  @Override 
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull T target, @Nullable Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the target's toolBarBack field holds the
     * same view but is nulled before this is used.
     */
    private View toolBarBackView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // Fetched as a plain View first because the same instance both fills toolBarBack and
      // receives the click listener; if the view is absent, the finder fails with the given
      // description.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolBarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.txtTitle = null;
      target.logo = null;

      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;

      this.target = null;
    }
  }
}
