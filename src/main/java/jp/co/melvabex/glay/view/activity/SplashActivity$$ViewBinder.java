/*
 * Binds the logo image and the version text of SplashActivity and clears them again. The unbinder
 * holds the target between the two steps, and a null target marks bindings already cleared.
 */
package jp.co.melvabex.glay.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @CallSuper
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SplashActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The layout id logo is stored in the field ivLogo; a missing view or a wrong type fails at
      // bind time.
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'ivLogo'", ImageView.class);
      target.versionView = finder.findRequiredViewAsType(source, R.id.versionView, "field 'versionView'", TextView.class);
    }

    @CallSuper
    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLogo = null;
      target.versionView = null;

      this.target = null;
    }
  }
}
