/*
 * Shows a vertical list of sections, one per LiveStreamTopListData, each with a header, a nested
 * list of streams and an empty-state message. onCreateViewHolder inflates a row and lets
 * ButterKnife fill its fields. onBindViewHolder hands the item at that position to
 * TopViewHolder.bind, which picks the header and message from the section's status and builds a
 * fresh LiveStreamRecyclerViewAdapter for the nested list. The context and click listener are
 * shared by all rows and passed on to each nested adapter, so a tap on a stream reaches
 * OnClickLiveStreamListener directly.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.model.livestreamingfca.Data;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamTopListData;

public class LiveStreamingTopRecyclerViewAdapter extends RecyclerView.Adapter<LiveStreamingTopRecyclerViewAdapter.TopViewHolder> {

    private Context context;
    /**
     * Held by reference and read by getItemCount and onBindViewHolder; setTopLiveStreamData swaps
     * it for another list.
     */
    private List<LiveStreamTopListData> topLiveStreamDataList;
    private OnClickLiveStreamListener onClickListener;

    /**
     * Constructor
     */
    public LiveStreamingTopRecyclerViewAdapter(Context context, List<LiveStreamTopListData> topLiveStreamDataList,
                                               OnClickLiveStreamListener onClickListener) {
        this.context = context;
        this.topLiveStreamDataList = topLiveStreamDataList;
        this.onClickListener = onClickListener;
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeader;
        RecyclerView rvLiveStream;
        TextView txtNoData;
        /**
         * Replaced on every bind, so a recycled row never keeps the previous section's nested
         * adapter.
         */
        private LiveStreamRecyclerViewAdapter liveAdapter;

        public TopViewHolder(View view) {
            super(view);
            // ButterKnifeでバインド
            ButterKnife.bind(this, view);
        }

        public void bind(LiveStreamTopListData liveStreamTopListData) {
            // Stays empty unless the section is started or ready and has no streams; an empty
            // string later means the message is hidden.
            String noDataMessage = "";
            // Example: a section whose status value equals STARTED's and whose list is empty gets
            // the during-delivery header and the no-delivered-content message. A status matching
            // neither STARTED nor READY leaves the header untouched and shows no message.
            if (isStartedStream(liveStreamTopListData, Status.STARTED)) {
                txtHeader.setText(context.getString(R.string.label_during_delivery));
                // if data is empty show message no content
                if (liveStreamTopListData.getLiveDataList().isEmpty()) {
                    noDataMessage = context.getString(R.string.label_no_delivered_content);
                }
            } else if (isStartedStream(liveStreamTopListData, Status.READY)) {
                txtHeader.setText(context.getString(R.string.label_distribution_schedule));
                // if data is empty show message no video to play
                if (liveStreamTopListData.getLiveDataList().isEmpty()) {
                    noDataMessage = context.getString(R.string.label_no_content_to_deliver);
                }
            }
            // setting adapter and data in recyclerview
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvLiveStream.setLayoutManager(layoutManager);
            // Declares that the nested list's own size does not depend on its adapter's contents,
            // so content changes need not re-measure it.
            rvLiveStream.setHasFixedSize(true);
            liveAdapter = new LiveStreamRecyclerViewAdapter(context, liveStreamTopListData.getLiveDataList(), onClickListener);
            rvLiveStream.setAdapter(liveAdapter);

            // if no data found show message accordingly
            if (!noDataMessage.equals("")) {
                txtNoData.setText(noDataMessage);
                txtNoData.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the message takes no space when the section has
                // streams or matches neither status.
                txtNoData.setVisibility(View.GONE);
            }
        }
    }

    public void setTopLiveStreamData(List<LiveStreamTopListData> topLiveStreamDataList) {
        this.topLiveStreamDataList = topLiveStreamDataList;
        // The whole list is redrawn; no per-item change notices are sent.
        notifyDataSetChanged();
    }

    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_steram_top_item, parent, false);
        return new TopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, which reads the same list.
        holder.bind(topLiveStreamDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return topLiveStreamDataList.size();
    }

    private boolean isStartedStream(LiveStreamTopListData liveStreamTopListData, Status status) {
        // Compares the two statuses by value with equals, not by identity, so distinct Status
        // objects with equal values match. A null status or value throws here.
        return liveStreamTopListData.getStatus().getValue().equals(status.getValue());
    }

    public interface OnClickLiveStreamListener {
        /**
         * Called with the tapped stream's Data. This adapter only passes the listener on to each
         * nested adapter.
         */
        void onClickLiveStream(Data data);
    }
}
