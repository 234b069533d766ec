/*
 * Shows live streams in a RecyclerView with two row kinds: a stream that has started and one that
 * is scheduled. getItemViewType reads each Data's status to pick the kind, onCreateViewHolder
 * inflates the matching layout into CurrentLiveViewHolder or ScheduleLiveViewHolder, and
 * onBindViewHolder hands the Data at that position to the holder's bind. Both bind methods load
 * the streamer's profile image through Glide, set the text and route a tap to the listener given
 * to the constructor, passing that row's Data.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.model.livestreamingfca.Data;
import jp.co.melvabex.glay.utils.TimeUtils;

public class LiveStreamRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only need to differ from each other; getItemViewType returns them and
     * onCreateViewHolder switches on them.
     */
    private static final int VIEW_TYPE_CURRENT_LIVE_STREAM   = 1;
    private static final int VIEW_TYPE_SCHEDULE_LIVE_STREAM = 2;

    private Context context;
    private List<Data> topLiveList;
    /**
     * Not null-checked; a tap calls it directly, so callers must pass a listener.
     */
    private LiveStreamingTopRecyclerViewAdapter.OnClickLiveStreamListener listener;

    public class CurrentLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgStreamer)
        ImageView imgStreamer;
        @BindView(R.id.txtStreamerName)
        TextView txtLiveStreamName;

        public CurrentLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The placeholder colour shows while the image loads and the same colour stays if the load
         * fails; centerCrop fills the ImageView. Setting the click listener on each bind replaces
         * the one left on a recycled view by its previous row.
         */
        public void bind(Data data) {
            GlideApp.with(context)
                    .load(data.getStreamer().getProfile_image_url())
                    .placeholder(R.color.colorNoScheduledStreamBackground)
                    .error(R.color.colorNoScheduledStreamBackground)
                    .centerCrop()
                    .into(imgStreamer);

            txtLiveStreamName.setText(data.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickLiveStream(data);
                }
            });
        }
    }

    public class ScheduleLiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgStreamer)
        ImageView imgStreamer;
        @BindView(R.id.txtStreamerName)
        TextView txtStreamerName;
        @BindView(R.id.txtSchedule)
        TextView txtSchedule;
        @BindView(R.id.llScheduleOverlay)
        LinearLayout llScheduleOverlay;

        public ScheduleLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Data data) {
            GlideApp.with(context)
                    .load(data.getStreamer().getProfile_image_url())
                    .placeholder(R.color.colorNoScheduledStreamBackground)
                    .error(R.color.colorNoScheduledStreamBackground)
                    .centerCrop()
                    .into(imgStreamer);

            txtStreamerName.setText(data.getName());
            // The schedule line is the formatted broadcast time and the label_delivery_schedule
            // string joined by a single space.
            txtSchedule.setText(String.format("%s %s",
                    TimeUtils.convertDateTimeWithSelectorFormat(data.getBroadcast_datetime()),
                    context.getString(R.string.label_delivery_schedule)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickLiveStream(data);
                }
            });
        }
    }

    public LiveStreamRecyclerViewAdapter(Context context, List<Data> topLiveList, LiveStreamingTopRecyclerViewAdapter.OnClickLiveStreamListener listener) {
        this.context = context;
        this.topLiveList = topLiveList;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // getItemViewType returns only these two values, so the default branch returning null is
        // not reached with the types this adapter produces.
        switch (viewType) {
            case VIEW_TYPE_CURRENT_LIVE_STREAM:
                View currentLiveStreamView = LayoutInflater.from(context).inflate(R.layout.current_live_item, parent, false);
                viewHolder = new CurrentLiveViewHolder(currentLiveStreamView);
                return viewHolder;

            case VIEW_TYPE_SCHEDULE_LIVE_STREAM:
                View scheduleLiveStreamView = LayoutInflater.from(context).inflate(R.layout.schedule_live_item, parent, false);
                viewHolder = new ScheduleLiveViewHolder(scheduleLiveStreamView);
                return viewHolder;

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks match the holder that onCreateViewHolder built for this position's
        // view type, so the Data goes to the bind that suits its status.
        if (holder instanceof CurrentLiveViewHolder) {
            CurrentLiveViewHolder vh2 = (CurrentLiveViewHolder) holder;
            vh2.bind(topLiveList.get(position));
        } else if (holder instanceof ScheduleLiveViewHolder) {
            ScheduleLiveViewHolder vh1 = (ScheduleLiveViewHolder) holder;
            vh1.bind(topLiveList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return topLiveList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a Data whose status equals Status.STARTED's value gets the current-stream row;
        // one equal to Status.READY's value gets the schedule row.
        if (topLiveList.get(position).getStatus().equals(Status.STARTED.getValue())) {
            return VIEW_TYPE_CURRENT_LIVE_STREAM;
        } else if (topLiveList.get(position).getStatus().equals(Status.READY.getValue())) {
            return VIEW_TYPE_SCHEDULE_LIVE_STREAM;
        }
        // Any other status (ended, unknown) has no layout of its own: it shows as a scheduled row.
        return VIEW_TYPE_SCHEDULE_LIVE_STREAM;
    }

}
