/*
 * Shows the tickets of one event as rows of start date, venue name and venue address, and opens
 * the purchase details screen when a row is tapped. onCreateViewHolder inflates a row, and the
 * ViewHolder binds its text views through ButterKnife. onBindViewHolder then fills or hides each
 * view through checkVisibleOrGoneView. The list and category are fixed at construction and shared
 * by every row.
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

import jp.co.melvabex.glay.DateUtils;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.ticket.Tickets;
import jp.co.melvabex.glay.view.Ticket.purchase.TicketPurchaseDetailsActivity;

public class TicketEventListAdapter extends RecyclerView.Adapter<TicketEventListAdapter.ViewHolder> {

    private Context context;
    private List<Tickets> ticketList;
    private String category;

    /**
     * The category is passed unchanged into every purchase details intent this adapter starts.
     */
    public TicketEventListAdapter(List<Tickets> ticketList, Context context, String category) {
        this.ticketList = ticketList;
        this.context = context;
        this.category = category;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ticket_event_list_item, parent, false);
        ViewHolder mvh = new ViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the start date goes through the Japanese date format; the venue fields are shown as
        // stored.
        checkVisibleOrGoneView(ticketList.get(position).getStart_datetime(), holder.eventDate, true);
        checkVisibleOrGoneView(ticketList.get(position).getVenue_name(), holder.venueName, false);
        checkVisibleOrGoneView(ticketList.get(position).getVenue_address(), holder.venueAddress, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket id, ticket purchase id and category of the row at the bound position
                // are handed to the details screen's intent factory.
                context.startActivity(TicketPurchaseDetailsActivity.newIntent(context, ticketList.get(position).getTicket_id(), ticketList.get(position).getTicket_purchase_id(), category));
            }
        });
    }

    /**
     * A null or empty value hides the view with GONE so it takes no space in the row; for example,
     * an empty venue address collapses that line. Otherwise the view is shown and given the text,
     * formatted first when isDate is true.
     */
    private void checkVisibleOrGoneView(String value, TextView textView, boolean isDate){
        if (value == null || value.isEmpty()){
            textView.setVisibility(View.GONE);
        }else{
            // Recycled views may have been hidden for an earlier item
            textView.setVisibility(View.VISIBLE);
            if (isDate) {
                textView.setText(DateUtils.changeDateTimeFormatJP(value));
            } else {
                textView.setText(value);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per ticket, with no header or footer rows.
        return ticketList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView eventDate;

        TextView venueName;

        TextView venueAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills eventDate, venueName and venueAddress by id; the fields are package-private so
            // the binder in this package can assign them.
            ButterKnife.bind(this, itemView);
        }
    }
}
