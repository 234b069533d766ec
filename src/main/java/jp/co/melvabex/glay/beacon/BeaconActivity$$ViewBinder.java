/*
 * Connects a BeaconActivity's toolbar and back-button fields to the views with matching ids and
 * routes a back-button tap to goBack. unbind reverses every field assignment and the listener. The
 * unbinder keeps the back view so it can drop the click listener later.
 */
package jp.co.melvabex.glay.beacon;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class BeaconActivity$$ViewBinder<T extends jp.co.melvabex.glay.beacon.BeaconActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends jp.co.melvabex.glay.beacon.BeaconActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // DebouncingOnClickListener ignores rapid repeated taps, so goBack runs once per burst of
      // taps.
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
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.toolBarBack = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
