/*
 * Connects a PhotoFragment to the views of a layout and disconnects them again. bind returns an
 * InnerUnbinder whose constructor finds each required view through the Finder, writes it into the
 * fragment's fields and makes the reload button call reloadHomeScreen through a debounced click
 * listener; unbind reverses each of these steps.
 */
package jp.co.melvabex.glay.photo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoFragment> implements Unbinder {
    protected T target;

    private View view2131361983;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if its id is absent from source, and the quoted text names the
      // field or method in that failure, so the layout must hold all five ids.
      target.rcvPhoto = finder.findRequiredViewAsType(source, R.id.rcv_Photo, "field 'rcvPhoto'", RecyclerView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
      // view2131361983 is kept in a field so that unbind can later detach this listener.
      view2131361983 = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      view2131361983.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rcvPhoto = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;
      target.bottomView = null;

      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      this.target = null;
    }
  }
}
