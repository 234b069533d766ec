/*
 * Connects UserMigrationProcessActivity's toolbar, back button, logo and title fields to views in
 * its layout via ButterKnife, and routes back-button clicks to goBack. All lookups happen once in
 * the InnerUnbinder constructor returned from bind. unbind nulls the fields, removes the listener,
 * and throws IllegalStateException if the binding was already cleared.
 */
package jp.co.melvabex.glay.usermigrate.process;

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

public class UserMigrationProcessActivity$$ViewBinder<T extends jp.co.melvabex.glay.usermigrate.process.UserMigrationProcessActivity> implements ViewBinder<T> {
  @Override 
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull T target, @Nullable Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.usermigrate.process.UserMigrationProcessActivity> implements Unbinder {
    protected T target;

    private View toolBarBackView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolBarBackView = view;
      // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before a re-enable
      // posted to the main thread has run, which keeps a quick double tap from calling goBack
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.logo = null;
      target.txtTitle = null;

      toolBarBackView.setOnClickListener(null);
      toolBarBackView = null;

      // Clearing target is what makes a second unbind fail the null check above.
      this.target = null;
    }
  }
}
