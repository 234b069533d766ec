/*
 * Binds the live stream list fragment's package-visible view fields to views in an inflated
 * layout, and clears them again. bind hands the work to InnerUnbinder: its constructor looks up
 * each required view by id and casts it to the field's type, and its unbind sets the same six
 * fields back to null. Each binding can be unbound only once.
 */
package jp.co.melvabex.glay.livestreaming;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class LiveStreamListFragment$$ViewBinder<T extends LiveStreamListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveStreamListFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: findRequiredViewAsType fails if source has no view with this id
      // or the view is not of the given class, and the quoted field text names the field in that
      // failure.
      target.rvLiveStream = finder.findRequiredViewAsType(source, R.id.rvLiveStream, "field 'rvLiveStream'", RecyclerView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
      target.btnRefresh = finder.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so callers must call unbind once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvLiveStream = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;
      target.swipeRefreshLayout = null;
      target.btnReload = null;
      target.btnRefresh = null;

      this.target = null;
    }
  }
}
