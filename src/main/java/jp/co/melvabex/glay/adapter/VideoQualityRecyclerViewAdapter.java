/*
 * Shows a list of QualityFormat entries in a RecyclerView, one row per entry, each labelled with
 * the format's height followed by "p". onCreateViewHolder inflates the row layout, and the holder
 * binds its TextView through Butter Knife. onBindViewHolder hands the entry and its position to
 * the holder. The row whose position equals selectedQuality is drawn selected, and tapping a row
 * reports its TrackFormat, group index and position to the listener.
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
import java.util.Locale;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.playlist.QualityFormat;
import jp.co.melvabex.glay.playlist.TrackFormat;

/**
 * Video quality list adapter
 */
public class VideoQualityRecyclerViewAdapter extends RecyclerView.Adapter<VideoQualityRecyclerViewAdapter.VideoQualityViewHolder> {
    private Context context;
    private List<QualityFormat> qualityList;
    /**
     * Compared with each row's adapter position; a value outside 0..size-1, such as -1, leaves
     * every row unselected.
     */
    private int selectedQuality = -1;
    private VideoQualitySelectListener listener;

    public VideoQualityRecyclerViewAdapter(Context context,
                                           List<QualityFormat> qualityList,
                                           int selectedQuality,
                                           VideoQualitySelectListener listener) {
        this.context = context;
        this.qualityList = qualityList;
        this.selectedQuality = selectedQuality;
        this.listener = listener;
    }


    @Override
    public VideoQualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.video_quality_item, parent, false);

        return new VideoQualityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoQualityViewHolder holder, int position) {
        holder.bind(qualityList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return qualityList.size();
    }

    public interface VideoQualitySelectListener {
        void onVideoQualitySelected(TrackFormat trackFormat, int groupIndex, int position);
    }

    public class VideoQualityViewHolder extends RecyclerView.ViewHolder {

        TextView txtQuality;

        public VideoQualityViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(QualityFormat qualityFormat, int position) {
            // A format height of 720 yields "720p"; the fixed Locale keeps the digits from
            // changing with the device language.
            txtQuality.setText(String.format(Locale.JAPANESE, "%dp",
                    qualityFormat.getFormat().getHeight()));

            // Set on every bind, true or false, because a recycled row may still carry the
            // selected state from an earlier position.
            txtQuality.setSelected(selectedQuality == position);

            // The listener is told first, then this row is marked selected; other rows keep their
            // current state until they are rebound.
            txtQuality.setOnClickListener(v -> {
                listener.onVideoQualitySelected(qualityFormat.getFormat(), qualityFormat.getGroupIndex(), position);
                txtQuality.setSelected(true);
            });
        }
    }
}
