/*
 * Connects the purchase row holder's reference text and divider to their views by id, and clears
 * both fields on unbind.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketDetailsRecyclerViewAdapter$TicketPurchaseViewHolder$$ViewBinder<T extends TicketDetailsRecyclerViewAdapter.TicketPurchaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TicketDetailsRecyclerViewAdapter.TicketPurchaseViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txtReference = finder.findRequiredViewAsType(source, R.id.txtReference, "field 'txtReference'", TextView.class);
      // The divider is looked up as a plain View with no cast, while the reference must be a
      // TextView.
      target.dividerView = finder.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtReference = null;
      target.dividerView = null;

      this.target = null;
    }
  }
}
