/*
 * Lists the streams of one group, or of a search, under a header row that shows the group
 * description. Adapter position 0 is always the header, and any position p of 1 or more shows
 * streams[p - 1]. So the item count is the stream total plus one, and every stream lookup
 * subtracts one. Each stream row shows its number, its title, a ticket mark and either the runtime
 * or a cover image. It also checks the shared PlaylistManager to show an animated, paused or no
 * equalizer for the stream that is now playing. Row taps go to OnItemClickListener with the
 * adapter position, and the dropdown button reports the stream and its anchor view to
 * OnDropDownItemClickListener.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

public class StreamsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    /**
     * Context of this adapter, used by it and its holders.
     */
    private Context context;
    private int MENU_GROUP_ID = 1;
    private LayoutInflater inflater;
    private List<Data> streams;
    private int groupId;
    private GroupData groupData;
    private boolean isSearchMusic;
    private OnItemClickListener listener;
    /**
     * Session storage read by isLogined; a new instance is stored here each time a stream row
     * holder is created.
     */
    private ResumeDataStorage dataStorage;
    /**
     * Expected total number of items, set from outside; a loading row hides its progress when this
     * is 0 or when the row's position has reached it.
     */
    private int totalSize;
    ResumeDataStorage resumeDataStorage;
    private boolean isSearch;
    private PlaylistManager playlistManager;
    /**
     * Receives dropdown taps from rows whose resource type is not video.
     */
    OnDropDownItemClickListener dropDownItemClickListener;

    public interface OnDropDownItemClickListener {
        void onDropDownItemClick(Data data, View anchorView);
    }

    public StreamsRecyclerViewAdapter(Context context, int groupId, GroupData groupData, List<Data> streams, boolean isSearchMusic,
                                      boolean isSearch, OnItemClickListener listener, OnDropDownItemClickListener dropDownItemClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupId = groupId;
        this.groupData = groupData;
        this.streams = streams;
        this.isSearchMusic = isSearchMusic;
        this.listener = listener;
        resumeDataStorage = new ResumeDataStorage(context);
        this.isSearch = isSearch;
        playlistManager = App.getPlaylistManager();
        Log.d("StreamsRecyclerView", "Group id " + groupId);
        this.dropDownItemClickListener = dropDownItemClickListener;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * The header gets -1, and content rows use their adapter position as their id.
     */
    @Override
    public long getItemId(int position) {
        return (getItemViewType(position) == VIEW_TYPE_CONTENT) ? position : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_streamlist_music, parent, false);
            return new StreamHeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.stream_item_row_layout, parent, false);
        StreamsViewHolder streamsViewHolder = new StreamsViewHolder(view);
        // isLogined reads this field, so it depends on a content holder having been created first.
        dataStorage = new ResumeDataStorage(context);
        return streamsViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header shows the group description only outside search mode and only when the
        // description is non-empty; otherwise the view is set to GONE.
        if (holder instanceof StreamHeaderViewHolder) {
            // Header description
            if (isSearch || TextUtils.isEmpty(groupData.getDescription())) {
                ((StreamHeaderViewHolder) holder).descriptionView.setVisibility(View.GONE);
            } else {
                ((StreamHeaderViewHolder) holder).descriptionView.setText(groupData.getDescription());
                ((StreamHeaderViewHolder) holder).descriptionView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof StreamsViewHolder) {
            // getItem subtracts one for the header, and bind receives position - 1 as the
            // zero-based stream index, which it shows plus one. For example, adapter position 3
            // reads streams[2] and shows "3".
            Data streamData = getItem(position);
            ((StreamsViewHolder) holder).bind(position - 1, streamData, listener);
        } else if (holder instanceof LoadingViewHolder) {
            // A loading row hides its progress once its position reaches totalSize (for example
            // position 20 with totalSize 20) or when totalSize is 0, and shows it for any smaller
            // position.
            if (totalSize > 0 && position >= this.totalSize) {
                // Disable progress bar
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
                Log.d("Position greter", position + "");
            } else if (this.totalSize == 0) {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
            } else {
                // Enable progress bar
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
                Log.d("Position", position + "");
            }
        }
    }

    /**
     * Positions are offset by the header row, so position 0 would read index -1 and throw.
     */
    public Data getItem(int position) {
        return streams.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return streams.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header; every other position is a content row.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_CONTENT;
    }

    /**
     * Holds the views of one stream row together with the stream and listener from its last bind,
     * so clicks report the stream the row currently shows.
     */
    public class StreamsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tvNo;
        TextView tvTitle;
        TextView tvDuration;
        ImageView ivPlayingIndicator;
        TextView entityLabelView;
        ImageView ivGroupImage;
        ImageButton dropDownView;
        ImageView ivTicket;

        OnItemClickListener listener;
        Data streamData;

        public StreamsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(int position, Data streamData, OnItemClickListener listener) {
            this.listener = listener;
            this.streamData = streamData;
            // Here position is the zero-based stream index, so the label shown is one-based.
            tvNo.setText((position + 1) + "");
            String videoTitle = streamData.getTitle();
            tvTitle.setText(videoTitle);

            // The ticket mark shows only when has_ticket is exactly 1.
            if (streamData.getHas_ticket() == 1) {
                ivTicket.setVisibility(View.VISIBLE);
            } else {
                ivTicket.setVisibility(View.GONE);
            }

            // Search rows replace the runtime with a cover image loaded through Glide, using the
            // no-image drawable as both placeholder and error image.
            if (isSearch) {
                tvDuration.setVisibility(View.GONE);

                ivGroupImage.setVisibility(View.VISIBLE);
                GlideApp.with(context)
                        .load(streamData.getLargeImageUrl())
                        .placeholder(R.drawable.ic_no_image_80dp)
                        .error(R.drawable.ic_no_image_80dp)
                        .dontAnimate()
                        .into(ivGroupImage);
            } else {
                // Non-search rows hide the image and entity label and show the stream's runtime
                // text.
                ivGroupImage.setVisibility(View.GONE);
                entityLabelView.setVisibility(View.GONE);
                String duration = streamData.getRuntime();
                tvDuration.setText(duration);
                tvDuration.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(this);

            // A row counts as now playing only when the title (ignoring case) and the id both
            // match the current item, and the group matches too. In search mode the current item's
            // group id must be -2; otherwise it must equal this adapter's groupId.
            MediaItem currentItem = playlistManager.getCurrentItem();
            if (currentItem != null &&
                    streamData.getTitle().equalsIgnoreCase(currentItem.getTitle()) && streamData.getId() == currentItem.getId()
                    && (isSearch && currentItem.getGroupId() == -2 ||
                    !isSearch && groupId == currentItem.getGroupId())) {

                // Every branch sets the visibility of both tvNo and the indicator, so a recycled
                // row that showed an equalizer is reset when it shows a different stream.
                if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                    setPlayingView();
                } else if (playlistManager.getCurrentPlaybackState() == PlaybackState.PAUSED) {
                    setPausedView();
                } else {
                    setDefaultView();
                }
            } else
                setDefaultView();

            // The dropdown menu (ibDropDown) is shown only for resources that are not videos
            if (streamData.getResourceType() != null && !streamData.getResourceType().equalsIgnoreCase("VIDEO")) {
                dropDownView.setVisibility(View.VISIBLE);
                // The listener is set again on every bind and reports the stream passed to this
                // bind, with dropDownView as the anchor.
                dropDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dropDownItemClickListener.onDropDownItemClick(streamData, dropDownView);
                    }
                });
            } else {
                dropDownView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns true when a session id is stored, reading the adapter's dataStorage field.
         */
        private boolean isLogined() {
            if (dataStorage.getSessionId() == null) return false;
            return true;
        }

        /**
         * Checks whether the playlist already holds a stream with the clicked item's id, comparing
         * against the unboxed stream id and logging each pair.
         */
        private boolean isItemExisted(jp.co.melvabex.glay.model.playlist.Data playlistData, Data clickItem) {
            for (Stream stream : playlistData.getStreams()) {

                Log.d("StreamsRecyclerView", "streamid " + stream.getId() + "\n clickitemid " + clickItem.getId());

                if (clickItem.getId() == stream.getId().intValue()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            // The adapter position counts the header row, so it is one more than the stream's
            // index in streams.
            int position = getAdapterPosition();
            listener.OnItemClick(streamData, position);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press.
            listener.OnPreviewLongClick(streamData, view);
            return true;
        }

        private void setPlayingView() {
            tvNo.setVisibility(View.GONE);

            // The equilizer drawable is cast to AnimationDrawable and started after it is
            // attached, so the indicator animates while the stream plays.
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(drawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);

            drawable.start();
        }

        private void setPausedView() {
            // The paused state uses a static icon instead of the animation.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(drawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
        }

        /**
         * Brings back the number label and hides the indicator for rows that are neither playing
         * nor paused.
         */
        private void setDefaultView() {
            tvNo.setVisibility(View.VISIBLE);
            ivPlayingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the header's description view, which onBindViewHolder fills or hides.
     */
    public class StreamHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionView;

        public StreamHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
