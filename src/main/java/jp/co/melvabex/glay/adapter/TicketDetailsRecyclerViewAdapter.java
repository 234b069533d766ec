/*
 * Lists ticket purchases, one row per purchase showing its purchase code, with a divider between
 * rows. A tap on a row passes that row's purchase to onTicketDetailsClickListener. setPurchaseList
 * swaps in a new list and redraws every row.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;

public class TicketDetailsRecyclerViewAdapter extends RecyclerView.Adapter<TicketDetailsRecyclerViewAdapter.TicketPurchaseViewHolder> {
    private List<TicketDetailApiResponse.Purchases> purchaseList;
    private onTicketDetailsClickListener listener;
    private Context context;

    public TicketDetailsRecyclerViewAdapter(Context context, List<TicketDetailApiResponse.Purchases> ticketList, onTicketDetailsClickListener listener) {
        this.context = context;
        this.purchaseList = ticketList;
        this.listener = listener;
    }

    @Override
    public TicketPurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_purchase_item, parent, false);
        TicketPurchaseViewHolder holder = new TicketPurchaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TicketPurchaseViewHolder holder, int position) {
        holder.txtReference.setText(purchaseList.get(holder.getAdapterPosition()).getTicket_purchase_code());

        // The last row hides its divider, so no divider is drawn below the final purchase; with 3
        // purchases, only the row at position 2 hides it.
        if (holder.getAdapterPosition() == purchaseList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // The purchase is looked up when the tap happens, using the holder's adapter position at
        // that moment rather than at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTicketDetailsClick(purchaseList.get(holder.getAdapterPosition()));
            }
        });
    }

    /**
     * Stores the given list reference as it is and refreshes every row, since no finer change
     * notification is sent.
     */
    public void setPurchaseList(List<TicketDetailApiResponse.Purchases> purchaseList) {
        this.purchaseList = purchaseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return purchaseList.size();
    }

    public class TicketPurchaseViewHolder extends RecyclerView.ViewHolder {

        TextView txtReference;

        View dividerView;

        public TicketPurchaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback that receives the purchase of a tapped row.
     */
    public interface onTicketDetailsClickListener {
        void onTicketDetailsClick(TicketDetailApiResponse.Purchases purchases);
    }
}
