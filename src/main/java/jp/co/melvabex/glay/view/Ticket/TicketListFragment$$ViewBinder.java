/*
 * Binds a TicketListFragment's list, reload, refresh and empty-state views from the inflated
 * layout, and routes clicks on the reload button to onClickReload. bind delegates to
 * InnerUnbinder, whose constructor performs the lookups. Its unbind nulls the four fields,
 * detaches the click listener and marks itself cleared.
 */
package jp.co.melvabex.glay.view.Ticket;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketListFragment$$ViewBinder<T extends TicketListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketListFragment> implements Unbinder {
    protected T target;

    private View btnReloadView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rVTicketList, "field 'recyclerView'", RecyclerView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.noTicketLayout = finder.findRequiredViewAsType(source, R.id.noTicketLayout, "field 'noTicketLayout'", LinearLayout.class);
      // The reload button is not stored on the fragment; only its click handler is bound, so this
      // unbinder keeps the view itself for unbind.
      View view = finder.findRequiredView(source, R.id.btnReload, "method 'onClickReload'");
      btnReloadView = view;
      // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
      // tap issues a single reload.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickReload();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.reloadLayout = null;
      target.swipeRefreshLayout = null;
      target.noTicketLayout = null;

      btnReloadView.setOnClickListener(null);
      btnReloadView = null;
      this.target = null;
    }
  }
}
