/*
 * Binds the list activity's toolbar and back-button views to its fields and routes back-button
 * clicks to goBack. unbind clears both fields and the listener, and a second unbind throws.
 */
package jp.co.melvabex.glay.livestreaming;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class LiveStreamListActivity$$ViewBinder<T extends LiveStreamListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveStreamListActivity> implements Unbinder {
    protected T target;

    private View viewToolbarBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // One lookup serves both a field and a click method, so the plain View is cast to
      // LinearLayout next and the same view receives the listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      // The listener is detached before the reference is dropped, so a click after unbind no
      // longer reaches goBack.
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
