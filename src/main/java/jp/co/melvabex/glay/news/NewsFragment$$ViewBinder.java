/*
 * Binds the news screen's list, mini player, reload layout and swipe-refresh views onto a
 * NewsFragment's package-visible fields, and wires the reload button to reloadHomeScreen. bind
 * only creates an InnerUnbinder, whose constructor does all the lookups against the given source.
 * The reload button is kept in a field so that unbind can detach its click listener. unbind nulls
 * every field it set, and a second call throws because target is already null.
 */
package jp.co.melvabex.glay.news;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewsFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    private View view2131361983;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rvNewsList = finder.findRequiredViewAsType(source, R.id.rvNewsList, "field 'rvNewsList'", RecyclerView.class);
      target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      view2131361983 = finder.findRequiredView(source, R.id.btnReload, "method 'reloadHomeScreen'");
      // The debouncing listener ignores rapid repeat taps, so one tap cannot start several
      // reloads.
      view2131361983.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.reloadHomeScreen();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvNewsList = null;
      target.miniPlayerView = null;
      target.reloadLayout = null;
      target.swipeRefreshLayout = null;

      // Removing the listener drops the anonymous class's reference to the fragment before the
      // view reference itself is released.
      view2131361983.setOnClickListener(null);
      view2131361983 = null;

      this.target = null;
    }
  }
}
