/*
 * Lists events with a thumbnail, a blurred background image and a name. Each row nests a
 * TicketEventListAdapter for that event's tickets, and the list ends with a loading footer row.
 * getItemCount adds one row past the data, getItemViewType marks that last position as the loading
 * type, and onCreateViewHolder and onBindViewHolder branch on that type. setTicketList swaps the
 * data and redraws everything, while setHasMoreData decides whether the footer shows its progress
 * views; the flag is read only when the footer is bound.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.GlideRequest;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.ticket.Data;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class TicketListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>{

    /**
     * Row type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    private Context context;
    private List<Data> ticketList;
    private String category;
    private TicketEventListAdapter ticketEventListAdapter;
    /**
     * Starts false, so the footer stays hidden until setHasMoreData(true) is called and the footer
     * is bound again.
     */
    private boolean hasMoreData;

    public TicketListAdapter(List<Data> ticketList, Context context, String category) {
        this.ticketList = ticketList;
        this.context = context;
        this.category = category;
    }

    /**
     * Replaces the list reference and redraws every row, including the footer.
     */
    public void setTicketList(List<Data> ticketList) {
        this.ticketList = ticketList;
        notifyDataSetChanged();
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_LOADING){
            View v = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_CONTENT){
            View v = LayoutInflater.from(context).inflate(R.layout.ticket_list_item, parent, false);
            return new ViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {

            // The thumbnail is fitted inside its image view, with the ticket icon shown while
            // loading and if the load fails.
            GlideRequest<Drawable> thumbnailRequest = GlideApp.with(context)
                    .load(ticketList.get(position).getImage_path())
                    .error(R.drawable.ic_ticket)
                    .placeholder(R.drawable.ic_ticket)
                    .fitCenter();

            thumbnailRequest.into(((ViewHolder) holder).ticketImageView);

            // The same image is loaded a second time as the row background, decoded at 600 by 400,
            // center-cropped, then blurred with radius 25 and sampling 5. It is shown without a
            // fade animation.
            GlideApp.with(context)
                    .load(ticketList.get(position).getImage_path())
                    .error(R.drawable.ticket_default_background)
                    .placeholder(R.drawable.ticket_default_background)
                    .override(600, 400)
                    .transform(new CenterCrop(), new BlurTransformation(25, 5))
                    .dontAnimate()
                    .into(((ViewHolder) holder).ticketBlurBackground);

            ((ViewHolder) holder).ticketName.setText(ticketList.get(position).getEvent_name());

            // Each bind builds a fresh nested adapter for this event's tickets and installs it
            // with a vertical linear layout; the field keeps only the most recent one.
            ticketEventListAdapter = new TicketEventListAdapter(ticketList.get(position).getTickets(), context, category);
            ((ViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
            ((ViewHolder) holder).recyclerView.setAdapter(ticketEventListAdapter);
            ((ViewHolder) holder).recyclerView.setHasFixedSize(true);

        } else if (holder instanceof LoadingViewHolder) {
            // When no more data is expected, both the container and the progress bar are hidden,
            // leaving an empty footer row; otherwise both are shown.
            if (!hasMoreData){
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
                Log.d("Position greater", position + "");
            } else {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
                Log.d("PlaylistRecyclerView", holder.getAdapterPosition() + "");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer: with 3 items, positions 0 to 2 are
        // content and position 3 is loading.
        return (position >= ticketList.size())? VIEW_TYPE_LOADING: VIEW_TYPE_CONTENT;
    }

    /**
     * Only sets the flag, with no notify call, so the footer reflects it the next time it is
     * bound.
     */
    public void setHasMoreData(boolean isMoreDataAvailable) {
        hasMoreData = isMoreDataAvailable;
    }

    private Data getItem(int position) {
        return ticketList.get(position);
    }

    // One extra row for the loading footer
    @Override
    public int getItemCount() {
        // A null list gives 0 rows and so no footer; an empty list gives 1 row, the footer alone.
        return ticketList == null ? 0 : ticketList.size() + 1;
    }

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        ImageView ticketImageView;

        ImageView ticketBlurBackground;

        TextView ticketName;

        /**
         * Nested list that shows this event's tickets; its adapter is replaced on every bind.
         */
        androidx.recyclerview.widget.RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
