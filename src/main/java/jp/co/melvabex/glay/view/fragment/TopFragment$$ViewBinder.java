/*
 * Binds TopFragment's layout views to its package-private fields and wires two click handlers,
 * then undoes both on unbind. bind only creates an InnerUnbinder, whose constructor does every
 * lookup in the given source. The returned Unbinder is meant to be called once: it nulls the
 * fields and detaches the listeners, and a second call throws.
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

public class TopFragment$$ViewBinder<T extends TopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can reach them later. A null
   * target marks bindings that are already cleared.
   */
  protected static class InnerUnbinder<T extends TopFragment> implements Unbinder {
    protected T target;

    private View viewBtnReload;

    private View viewTvReloadList;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rvCategoryList = finder.findRequiredViewAsType(source, R.id.rvCategoryList, "field 'rvCategoryList'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      // One lookup serves both the btnReload field and its debounced click handler, and the raw
      // view is kept so its listener can be removed later.
      view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'reloadHomeScreen'");
      target.btnReload = (Button) finder.castView(view, R.id.btnReload, "field 'btnReload'");
      viewBtnReload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.reloadHomeScreen();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.noDataView = finder.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", LinearLayout.class);
      target.llProgressLoading = finder.findRequiredViewAsType(source, R.id.progressLoading, "field 'llProgressLoading'", LinearLayout.class);
      // tvReloadList only gets a click handler to reloadData. No target field holds it, so this
      // binder keeps the only reference needed for unbinding.
      view = finder.findRequiredView(source, R.id.tvReloadList, "method 'reloadData'");
      viewTvReloadList = view;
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
      // unbind nulls target as its last step, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvCategoryList = null;
      target.reloadLayout = null;
      target.btnReload = null;
      target.swipeRefreshLayout = null;
      target.noDataView = null;
      target.llProgressLoading = null;

      // The anonymous listeners capture target, so they are detached to keep the views from
      // holding the fragment.
      viewBtnReload.setOnClickListener(null);
      viewBtnReload = null;
      viewTvReloadList.setOnClickListener(null);
      viewTvReloadList = null;

      this.target = null;
    }
  }
}
