/*
 * Binds the three text views of a ticket event row to a TicketEventListAdapter.ViewHolder and
 * clears them again. bind hands the target, finder and source to InnerUnbinder. Its constructor
 * looks up each view by id and assigns it to the holder's field. unbind sets those fields and its
 * own target reference to null.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketEventListAdapter$ViewHolder$$ViewBinder<T extends TicketEventListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketEventListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType also checks the view's class, so a layout with a missing id or a
      // different view type at one of these ids fails when the row is bound.
      target.eventDate = finder.findRequiredViewAsType(source, R.id.tVEventDate, "field 'eventDate'", TextView.class);
      target.venueName = finder.findRequiredViewAsType(source, R.id.tVVenueName, "field 'venueName'", TextView.class);
      target.venueAddress = finder.findRequiredViewAsType(source, R.id.tVVenueAddress, "field 'venueAddress'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.eventDate = null;
      target.venueName = null;
      target.venueAddress = null;

      this.target = null;
    }
  }
}
