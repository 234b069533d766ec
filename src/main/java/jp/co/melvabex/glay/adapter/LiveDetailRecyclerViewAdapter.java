/*
 * Fills RecyclerView rows with the events of one live, one Live.Events per row. The adapter keeps
 * the list it is given and reads it on every call, so getItemCount and onBindViewHolder see
 * changes to that list once the caller notifies the adapter. onCreateViewHolder inflates
 * live_detail_row_layout, the holder's constructor binds its views through ButterKnife, and
 * onBindViewHolder then sets every field of the possibly recycled row from the event at that
 * position.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.utils.TimeUtils;

public class LiveDetailRecyclerViewAdapter extends RecyclerView.Adapter<LiveDetailRecyclerViewAdapter.LiveDetailViewHolder> {

    /**
     * Shared with the caller, not copied; the adapter position indexes straight into it.
     */
    private List<Live.Events> liveDetailList;
    private Context context;

    public class LiveDetailViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvLDdate)
        TextView LDdate;
        @BindView(R.id.tvareablock)
        TextView areablock;
        @BindView(R.id.tvArena)
        TextView arena;
        @BindView(R.id.tvSHtime)
        TextView shTime;
        @BindView(R.id.tvEHtime)
        TextView ehTime;
        @BindView(R.id.tvDetails)
        TextView tvDetails;
        @BindView(R.id.rLDetails)
        RelativeLayout rLDetails;
        @BindView(R.id.tvSlash1)
        TextView tvSlash1;

        public LiveDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before onBindViewHolder touches the fields, which stay null until
            // ButterKnife assigns them.
            ButterKnife.bind(this, itemView);
        }
    }

    public LiveDetailRecyclerViewAdapter(Context context, List<Live.Events> liveList) {
        this.context = context;
        this.liveDetailList = liveList;
    }

    @NonNull
    @Override
    public LiveDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_detail_row_layout, parent, false);
        return new LiveDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveDetailViewHolder holder, int position) {

        // Holders are reused, so every branch below sets visibility or text explicitly; otherwise
        // a row could keep the details, date or times of the event it showed before. The details
        // block appears only for a non-null, non-empty description.
        if (liveDetailList.get(position).getDescription() != null && !liveDetailList.get(position).getDescription().equalsIgnoreCase("")){
            holder.rLDetails.setVisibility(View.VISIBLE);
            holder.tvDetails.setText(liveDetailList.get(position).getDescription());
        }else {
            holder.rLDetails.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for both null and zero-length strings, so a missing date hides
        // the date view instead of formatting nothing.
        if (!TextUtils.isEmpty(liveDetailList.get(position).getDate())) {
            if (holder.LDdate.getVisibility() != View.VISIBLE) {
                holder.LDdate.setVisibility(View.VISIBLE);
            }

            holder.LDdate.setText(TimeUtils.convertToDateWithDayOfWeek(liveDetailList.get(position).getDate()));
        }else{
            holder.LDdate.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveDetailList.get(position).getRegion())){
            holder.areablock.setText(liveDetailList.get(position).getRegion());
        }else{
            holder.areablock.setText("");
        }

        if (!TextUtils.isEmpty(liveDetailList.get(position).getVenue_name())){
            holder.arena.setText(liveDetailList.get(position).getVenue_name());
        }else{
            holder.arena.setText("");
        }

        // Three cases: both hours present fills both views and shows tvSlash1 between them;
        // neither present clears both and hides it; exactly one present, say a start hour with no
        // end hour, shows that hour in shTime, leaves ehTime empty and keeps tvSlash1 hidden.
        if (!TextUtils.isEmpty(liveDetailList.get(position).getStart_hour()) && !TextUtils.isEmpty(liveDetailList.get(position).getEnd_hour())){
            holder.shTime.setText(liveDetailList.get(position).getStart_hour());
            holder.ehTime.setText(liveDetailList.get(position).getEnd_hour());
            holder.tvSlash1.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(liveDetailList.get(position).getStart_hour()) && TextUtils.isEmpty(liveDetailList.get(position).getEnd_hour())){
            holder.shTime.setText("");
            holder.ehTime.setText("");
            holder.tvSlash1.setVisibility(View.GONE);
        }else{
            holder.tvSlash1.setVisibility(View.GONE);
            // Both views are cleared first so the one whose hour is missing does not keep text
            // from a recycled row.
            holder.shTime.setText("");
            holder.ehTime.setText("");
            if (!TextUtils.isEmpty(liveDetailList.get(position).getStart_hour())){
                holder.shTime.setText(liveDetailList.get(position).getStart_hour());
            }if (!TextUtils.isEmpty(liveDetailList.get(position).getEnd_hour())){
                holder.ehTime.setText(liveDetailList.get(position).getEnd_hour());
            }
        }
    }

    @Override
    public int getItemCount() {
        return liveDetailList.size();
    }
}
