/*
 * Binds the thumbnail, blurred background, name and nested event list views of a ticket list row
 * to a TicketListAdapter.ViewHolder. bind creates an InnerUnbinder, whose constructor looks up
 * each view by id from source and stores it on the target. unbind later sets those four fields and
 * the kept target to null.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketListAdapter$ViewHolder$$ViewBinder<T extends TicketListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ticketImageView = finder.findRequiredViewAsType(source, R.id.imgVTicket, "field 'ticketImageView'", ImageView.class);
      target.ticketBlurBackground = finder.findRequiredViewAsType(source, R.id.imgVTicketBlurBackground, "field 'ticketBlurBackground'", ImageView.class);
      target.ticketName = finder.findRequiredViewAsType(source, R.id.tVTicketName, "field 'ticketName'", TextView.class);
      // The nested RecyclerView is bound here; TicketListAdapter gives it a layout manager and
      // adapter on each bind.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rVEventList, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws rather than clearing already cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ticketImageView = null;
      target.ticketBlurBackground = null;
      target.ticketName = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
