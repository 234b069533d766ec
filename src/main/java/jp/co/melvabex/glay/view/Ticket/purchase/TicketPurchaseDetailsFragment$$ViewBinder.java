/*
 * Connects a TicketPurchaseDetailsFragment to its inflated layout: bind looks up the list, reload
 * layout, bottomView and mini player by id in the given source and stores them on the fragment's
 * fields. It also wires the reload button to the fragment's onClickReload. The returned unbinder
 * later clears those same fields and the click listener, so unbind may run only once per bind.
 */
package jp.co.melvabex.glay.view.Ticket.purchase;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;

public class TicketPurchaseDetailsFragment$$ViewBinder<T extends TicketPurchaseDetailsFragment> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends TicketPurchaseDetailsFragment> implements Unbinder {
        private View reloadButton;
        protected T target;

        
        /**
         * Each required lookup fails when its id is missing from source, and the quoted
         * description identifies which binding failed.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.rvp_ticket_purchase_detail_item, "field 'recyclerView'", RecyclerView.class);
            target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
            target.bottomView = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
            target.miniPlayerView = finder.findRequiredViewAsType(source, R.id.miniPlayer, "field 'miniPlayerView'", CustomMiniPlayerView.class);

            View view = finder.findRequiredView(source, R.id.btnReload,
                    "method 'onClickReload'");
            // Kept so unbind can detach the listener from the same view.
            reloadButton = view;

            // The debouncing listener drops clicks that arrive in quick succession, so a double
            // tap starts one reload.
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
            // A null target means unbind already ran, and a second call is rejected rather than
            // ignored.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.recyclerView = null;
            target.reloadLayout = null;
            target.bottomView = null;
            target.miniPlayerView = null;

            reloadButton.setOnClickListener(null);
            this.reloadButton = null;

            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }
}
