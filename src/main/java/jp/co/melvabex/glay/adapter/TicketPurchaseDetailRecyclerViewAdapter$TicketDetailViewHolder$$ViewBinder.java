/*
 * Fills the live ticket holder's view fields from a source by resource id, and nulls them again on
 * unbind. bind creates an InnerUnbinder, and its constructor performs all nineteen lookups, so the
 * holder is fully populated before bind returns. unbind clears exactly those fields and then its
 * own target reference, so calling it twice throws. Typed views go through findRequiredViewAsType,
 * which checks both presence and class. The two divider fields are declared as plain View on the
 * holder, so they use findRequiredView, which checks presence only.
 */
package jp.co.melvabex.glay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class TicketPurchaseDetailRecyclerViewAdapter$TicketDetailViewHolder$$ViewBinder<T extends TicketPurchaseDetailRecyclerViewAdapter.TicketDetailViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Keep the returned Unbinder if the holder's views must be released later; it is the only
        // object that can clear them.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TicketPurchaseDetailRecyclerViewAdapter.TicketDetailViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The holder is remembered first so that unbind clears the same instance this
            // constructor populated.
            this.target = target;
            // Every id here must exist in the live layout with the stated class; one mismatch
            // fails the bind at that line instead of leaving a null field for later code to trip
            // on.
            target.imgBlurBackground = finder.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
            target.imgTicket = finder.findRequiredViewAsType(source, R.id.imgTicket, "field 'imgTicket'", ImageView.class);
            target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
            target.txtVenueName = finder.findRequiredViewAsType(source, R.id.txtVenueName, "field 'txtVenueName'", TextView.class);
            target.txtEventDate = finder.findRequiredViewAsType(source, R.id.txtEventDate, "field 'txtEventDate'", TextView.class);
            target.txtEventTime = finder.findRequiredViewAsType(source, R.id.txtEventTime, "field 'txtEventTime'", TextView.class);
            target.txtEventStartTime = finder.findRequiredViewAsType(source, R.id.txtEventStartTime, "field 'txtEventStartTime'", TextView.class);
            // referenceView, eventLayout, titleLayout and nameLayout are looked up as
            // LinearLayout, so changing those containers to another layout class in the XML breaks
            // this lookup.
            target.referenceView = finder.findRequiredViewAsType(source, R.id.referenceView, "field 'referenceView'", LinearLayout.class);
            target.txtSeat = finder.findRequiredViewAsType(source, R.id.txtSeat, "field 'txtSeat'", TextView.class);
            target.txtName = finder.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
            target.txtMemo = finder.findRequiredViewAsType(source, R.id.txtMemo, "field 'txtMemo'", TextView.class);
            target.imgStamp = finder.findRequiredViewAsType(source, R.id.imgStamp, "field 'imgStamp'", ImageView.class);
            target.txtEventLayoutName = finder.findRequiredViewAsType(source, R.id.txtEventLayoutName, "field 'txtEventLayoutName'", TextView.class);
            target.eventLayout = finder.findRequiredViewAsType(source, R.id.eventLayout, "field 'eventLayout'", LinearLayout.class);
            target.titleLayout = finder.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
            target.nameLayout = finder.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
            // No class is passed for the dividers because their holder fields are plain View, so
            // any view type with these ids is accepted.
            target.dividerView5 = finder.findRequiredView(source, R.id.dividerView5, "field 'dividerView5'");
            target.dividerView1 = finder.findRequiredView(source, R.id.dividerView1, "field 'dividerView1'");
            target.txtEventName = finder.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
        }

        @Override
        public void unbind() {
            // The target is read into a local so the null check and the clearing below use one
            // reference.
            T target = this.target;
            // A null target means this unbinder was already used, and a second call throws rather
            // than clearing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.imgBlurBackground = null;
            target.imgTicket = null;
            target.txtTitle = null;
            target.txtVenueName = null;
            target.txtEventDate = null;
            target.txtEventTime = null;
            target.txtEventStartTime = null;
            target.referenceView = null;
            target.txtSeat = null;
            target.txtName = null;
            target.txtMemo = null;
            target.imgStamp = null;
            target.txtEventLayoutName = null;
            target.eventLayout = null;
            target.titleLayout = null;
            target.nameLayout = null;
            target.dividerView5 = null;
            target.dividerView1 = null;
            target.txtEventName = null;

            // Dropping the target last marks the bindings as cleared and stops this object from
            // holding the holder.
            this.target = null;
        }
    }
}
