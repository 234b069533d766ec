/*
 * Looks up the fragment's list, layout, button and progress views in a source and assigns them to
 * its package-visible fields. It also attaches debounced click handlers that call reloadHomeScreen
 * and reloadData. The returned unbinder later nulls those fields and detaches both handlers, and
 * it may be used only once.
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

public class MovieListFragment$$ViewBinder<T extends MovieListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and both clickable views so that unbind can detach their listeners after it
   * has nulled the target's fields.
   */
  protected static class InnerUnbinder<T extends MovieListFragment> implements Unbinder {
    protected T target;

    private View btnReloadView;

    private View tvReloadListView;

    protected InnerUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      View view;
      target.rvCategoryList = finder.findRequiredViewAsType(source, R.id.rvCategoryList, "field 'rvCategoryList'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // One lookup serves both the btnReload field and its click handler, so the view is also kept
      // in btnReloadView for unbind.
      view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadHomeScreen'");
      target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
      btnReloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
      // tvReloadList gets no field on the target and only a click handler, so keeping its view
      // here is the only way to detach that handler later.
      view = finder.findRequiredView(source, R.id.tvReloadList, "method 'reloadData'");
      tvReloadListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadData();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvCategoryList = null;
      target.reloadLayout = null;
      target.btnReload = null;
      target.swipeRefreshLayout = null;
      target.noDataView = null;
      target.llProgressLoading = null;

      // Clearing the listeners drops the anonymous handlers, which hold a reference to the target.
      btnReloadView.setOnClickListener(null);
      btnReloadView = null;
      tvReloadListView.setOnClickListener(null);
      tvReloadListView = null;

      this.target = null;
    }
  }
}
