/*
 * Looks up the cafe ticket holder's child views in a source by resource id, stores them into the
 * holder's fields, and clears those fields again on unbind. bind only creates an InnerUnbinder,
 * and that constructor does every lookup, so the fields are filled by the time bind returns.
 * unbind nulls the same twelve fields and then drops its target reference, which is how a second
 * unbind is detected. Each lookup uses findRequiredViewAsType, which fails when the id is missing
 * from the source or the view has the wrong type, and the quoted field text names the field in
 * that failure.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketPurchaseDetailRecyclerViewAdapter$CafeTicketDetailViewHolder$$ViewBinder<T extends TicketPurchaseDetailRecyclerViewAdapter.CafeTicketDetailViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the only handle for clearing these fields later, so the caller
        // must keep it if the views are to be released.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TicketPurchaseDetailRecyclerViewAdapter.CafeTicketDetailViewHolder> implements Unbinder {
        protected T target;

        /**
         * The target is stored before the lookups, so unbind can later clear the same holder that
         * was filled here.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The ids and classes must match the cafe layout; a missing or differently typed view
            // fails the whole bind at this point rather than leaving a field null.
            target.imgBlurBackground = finder.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
            target.imgTicket = finder.findRequiredViewAsType(source, R.id.imgTicket, "field 'imgTicket'", ImageView.class);
            target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
            target.txtVenueName = finder.findRequiredViewAsType(source, R.id.txtVenueName, "field 'txtVenueName'", TextView.class);
            target.txtName = finder.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
            target.txtMemo = finder.findRequiredViewAsType(source, R.id.txtMemo, "field 'txtMemo'", TextView.class);
            target.imgStamp = finder.findRequiredViewAsType(source, R.id.imgStamp, "field 'imgStamp'", ImageView.class);
            target.txtTicketCount = finder.findRequiredViewAsType(source, R.id.txtTicketCount, "field 'txtTicketCount'", TextView.class);
            target.txtStartDateTime = finder.findRequiredViewAsType(source, R.id.txtStartDateTime, "field 'txtStartDateTime'", TextView.class);
            target.txtEndDateTime = finder.findRequiredViewAsType(source, R.id.txtEndDateTime, "field 'txtEndDateTime'", TextView.class);
            target.txtDate = finder.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
            target.txtEventName = finder.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
        }

        @Override
        public void unbind() {
            // The target is copied to a local first so the null check and the field clearing work
            // on the same reference.
            T target = this.target;
            // A null target means unbind already ran on this instance, so a repeat call throws
            // instead of silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.imgBlurBackground = null;
            target.imgTicket = null;
            target.txtTitle = null;
            target.txtVenueName = null;
            target.txtName = null;
            target.txtMemo = null;
            target.imgStamp = null;
            target.txtTicketCount = null;
            target.txtStartDateTime = null;
            target.txtEndDateTime = null;
            target.txtDate = null;
            target.txtEventName = null;

            // Clearing the reference last marks this unbinder as used and stops it from keeping
            // the holder reachable.
            this.target = null;
        }
    }
}
