/*
 * Binds the stream-tickets activity's toolbar and back-button views by resource ID, and routes
 * back-button clicks to the activity's goBack through Butter Knife's ViewBinder contract. bind
 * hands all the work to an InnerUnbinder, whose constructor looks up the views, assigns them and
 * wires the listener in one pass. unbind reverses this by nulling the activity's view fields and
 * detaching the listener, and it may run only once.
 */
package jp.co.melvabex.glay.streamticket;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class StreamTicketsActivity$$ViewBinder<T extends StreamTicketsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call yields a new unbinder; a required view missing from source makes the lookup throw
    // rather than leave a field null.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StreamTicketsActivity> implements Unbinder {
    protected T target;

    private View toolbarBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      toolbarBackView = view;
      // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
      // quick double tap does not call goBack twice.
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
      // target is nulled at the end of unbind, so a second call lands here and throws instead of
      // failing on the cleared view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;

      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
