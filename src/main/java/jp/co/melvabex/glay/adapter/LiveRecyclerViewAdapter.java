/*
 * Lists lives in a RecyclerView and opens the detail screen for the one tapped. onCreateViewHolder
 * inflates live_row_layout, the holder binds its views through ButterKnife, and onBindViewHolder
 * fills each row from the Live at that position: type, title, a date range and a divider, then a
 * click listener that starts LiveDetailActivity with the live's id. The list given to the
 * constructor is kept as is and read on each call, so its size drives getItemCount.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.live.LiveDetailActivity;
import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.utils.TimeUtils;

public class LiveRecyclerViewAdapter extends RecyclerView.Adapter<LiveRecyclerViewAdapter.LiveViewHolder> {

    private static final String TAG = "LiveRecyclerViewAdapter";
    private List<Live> liveList;
    private Context context;
    OnItemClickListener listener;

    public LiveRecyclerViewAdapter(Context context, List<Live> liveList) {
        this.context = context;
        this.liveList = liveList;
    }

    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_row_layout, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder holder, final int position) {

        // The divider separates rows, so the last row hides it; every other row must show it again
        // because the holder may have been used at the last position before.
        if (position == liveList.size()-1){
            holder.listDivider.setVisibility(View.GONE);
        }else{
            holder.listDivider.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(liveList.get(position).getType())) {
            holder.tourLive.setText(liveList.get(position).getType());
            holder.tourLive.setVisibility(View.VISIBLE);
        }else{
            holder.tourLive.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveList.get(position).getTitle())) {
            holder.placeLive.setText(liveList.get(position).getTitle());
            holder.placeLive.setVisibility(View.VISIBLE);
        }else{
            holder.placeLive.setVisibility(View.GONE);
        }

        // Date handling has three cases: no dates hides the whole date block; both dates fill a
        // start and end, collapsing to one date when both parse to equal Date values; only one
        // date shows that one alone.
        if (TextUtils.isEmpty(liveList.get(position).getStart_date()) && TextUtils.isEmpty(liveList.get(position).getEnd_date())){
            if (holder.llDateLayout.getVisibility() != View.GONE){
                    holder.llDateLayout.setVisibility(View.GONE);
                }
        }else if (!TextUtils.isEmpty(liveList.get(position).getStart_date()) && !TextUtils.isEmpty(liveList.get(position).getEnd_date())){
            if (holder.llDateLayout.getVisibility() != View.VISIBLE){
                holder.llDateLayout.setVisibility(View.VISIBLE);
            }

            Date start_date = TimeUtils.changeStringToDate(liveList.get(position).getStart_date());
            Date end_date = TimeUtils.changeStringToDate(liveList.get(position).getEnd_date());
            // The Date values matter only for this comparison; if changeStringToDate returns null
            // for either string, the range branch runs. Example: start and end strings that parse
            // to the same Date show one formatted date in sdLive with txtTo and edLive hidden.
            if (start_date !=null && end_date !=null && start_date.equals(end_date)) {
                holder.txtTo.setVisibility(View.GONE);
                holder.edLive.setVisibility(View.GONE);
                holder.sdLive.setText(TimeUtils.convertDateWithSelectorFormat(liveList.get(position).getStart_date()));
            }else{
                holder.txtTo.setVisibility(View.VISIBLE);
                holder.edLive.setVisibility(View.VISIBLE);
                holder.sdLive.setText(TimeUtils.convertDateWithSelectorFormat(liveList.get(position).getStart_date()));
                holder.edLive.setText(TimeUtils.convertDateWithSelectorFormat(liveList.get(position).getEnd_date()));
            }

        }else{
            if (holder.llDateLayout.getVisibility() != View.VISIBLE){
                holder.llDateLayout.setVisibility(View.VISIBLE);
            }

                // txtTo is hidden here because at most one date exists; sdLive is cleared first so
                // a row with only an end date does not keep a recycled start.
                holder.txtTo.setVisibility(View.GONE);
                holder.edLive.setVisibility(View.GONE);
                holder.sdLive.setText("");
                if (!TextUtils.isEmpty(liveList.get(position).getStart_date())) {
                    holder.sdLive.setText(TimeUtils.convertDateWithSelectorFormat(liveList.get(position).getStart_date()));
                }
                // edLive was hidden just above and comes back only when the end date is the one
                // present.
                if (!TextUtils.isEmpty(liveList.get(position).getEnd_date())) {
                    holder.edLive.setVisibility(View.VISIBLE);
                    holder.edLive.setText(TimeUtils.convertDateWithSelectorFormat(liveList.get(position).getEnd_date()));
                }
            }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
                // an Activity; the id is looked up through the position captured when this row was
                // bound.
                context.startActivity(LiveDetailActivity.newIntent(context, liveList.get(position).getId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    /**
     * Holds the views of one live row; the fields are package-private so the ButterKnife binder in
     * the same package can assign them.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.tvTourLive)
        TextView tourLive;
        @BindView(R.id.tvPlaceLive)
        TextView placeLive;
        @BindView(R.id.tvSDLive)
        TextView sdLive;
        @BindView(R.id.tvEDLive)
        TextView edLive;
        @BindView(R.id.listDivider)
        View listDivider;
        @BindView(R.id.txtTo)
        TextView txtTo;
        @BindView(R.id.llDateLayout)
        LinearLayout llDateLayout;
        jp.co.melvabex.glay.OnItemClickListener listener;


        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

}
