/*
 * Binds a DefaultActivity's toolbar, web view, loading container and back container to its fields,
 * and clears them again on unbind. No click listeners are bound here, so the unbinder keeps only
 * the target; the activity sets up the back container's click handling itself.
 */
package jp.co.melvabex.glay.view.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class DefaultActivity$$ViewBinder<T extends DefaultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DefaultActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
      target.loadingView = finder.findRequiredViewAsType(source, R.id.llProgressLoading, "field 'loadingView'", LinearLayout.class);
      // Every lookup is required, so the layout must contain all four ids with matching view
      // types.
      target.toolbarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.webView = null;
      target.loadingView = null;
      target.toolbarBack = null;

      this.target = null;
    }
  }
}
