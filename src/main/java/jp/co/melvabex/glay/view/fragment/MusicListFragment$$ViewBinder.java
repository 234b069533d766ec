/*
 * Connects MusicListFragment's layout to its fields and click handlers, and releases them again.
 * bind returns an InnerUnbinder whose constructor looks up six views. It stores five of them into
 * the fragment's package-private fields and attaches debounced click listeners that call
 * reloadHomeScreen and reloadData. unbind undoes all of this and may run only once per bind.
 */
package jp.co.melvabex.glay.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class MusicListFragment$$ViewBinder<T extends MusicListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MusicListFragment> implements Unbinder {
    protected T target;

    private View tvReloadListView;

    private View btnReloadView;

    /**
     * Views are taken from source through finder. The findRequired calls fail when an id is
     * absent, so the layout given must contain all six ids.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rvCategoryList = finder.findRequiredViewAsType(source, R.id.rvCategoryList, "field 'rvCategoryList'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // The description names both the field and the method, so a missing-view error reports every
      // binding that depends on btnReload.
      View view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadHomeScreen'");
      target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
      // The raw view is kept so unbind can detach its listener after the field on target has been
      // cleared.
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reloadHomeScreen();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tvReloadList, "method 'reloadData'");
      tvReloadListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reloadData();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, so each bind allows exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvCategoryList = null;
      target.reloadLayout = null;
      target.btnReload = null;
      target.swipeRefreshLayout = null;
      target.noDataView = null;

      // Removing the listeners drops the reference to the fragment that the anonymous listener
      // classes hold.
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;
      tvReloadListView.setOnClickListener(null);
      tvReloadListView = null;

      this.target = null;
    }
  }
}
