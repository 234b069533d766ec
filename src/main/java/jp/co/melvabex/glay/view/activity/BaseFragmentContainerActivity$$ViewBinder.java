/*
 * Binds a BaseFragmentContainerActivity's toolbar, back-button container, logo and title views to
 * its fields, and sends clicks on the back container to goBack. bind passes the work to
 * InnerUnbinder. Its constructor looks up each view by id, and its unbind clears the same fields
 * and removes the click listener. The unbinder keeps its own reference to the back view, so it can
 * still detach the listener after the activity's field has been nulled.
 */
package jp.co.melvabex.glay.view.activity;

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

public class BaseFragmentContainerActivity$$ViewBinder<T extends BaseFragmentContainerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseFragmentContainerActivity> implements Unbinder {
    protected T target;

    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolBar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
      // The back view is looked up once and serves as both the field value and the click target,
      // so one lookup covers both the cast and the listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolbarBackView' and method 'goBack'");
      target.toolbarBackView = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolbarBackView'");
      viewToolbarBack = view;
      // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one
      // fast double tap does not call goBack twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.logoView = finder.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
      target.titleView = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time fails here, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolBar = null;
      target.toolbarBackView = null;
      target.logoView = null;
      target.titleView = null;

      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
