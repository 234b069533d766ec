/*
 * Shows one group of streams as a list. Adapter position 0 is a header with the group's title,
 * description and author, and every later position is a stream row. Each stream row shows its
 * number, title, runtime and ticket icon. It asks the shared playlist manager whether that stream
 * is the one now playing or paused, and if so swaps the number for an equaliser indicator. Row
 * taps go to the item listener with the adapter position. Non-video rows get a drop-down button
 * whose taps go to the drop-down listener. Content positions are offset by one for the header, so
 * stream index i sits at adapter position i + 1.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

public class MovieGroupDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MovieGroupDetailAdapter";
    /**
     * View-type codes checked by onCreateViewHolder and getItemId; getItemViewType returns HEADER
     * for position 0 and CONTENT for all others.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    /**
     * Context of this adapter, used by it and its row holders.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Data> streams;
    private OnItemClickListener listener;
    ResumeDataStorage resumeDataStorage;
    /**
     * Compared with a loading row's position to decide whether its progress views show; 0 hides
     * them.
     */
    private int totalSize;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    private PlaylistManager playlistManager;
    private int groupId;
    /**
     * Replaced with a new instance each time a content holder is created; isLogined reads it.
     */
    private ResumeDataStorage dataStorage;

    /**
     * Called from a row's drop-down button, only on rows whose resource type is not VIDEO.
     */
    OnDropDownItemClickListener dropDownItemClickListener;

    private GroupData groupData;

    /**
     * streams must be non-null, because its size is read both here and in getItemCount.
     */
    public MovieGroupDetailRecyclerViewAdapter(Context context, int groupId, GroupData groupData, List<Data> streams, OnItemClickListener
            listener, OnDropDownItemClickListener dropDownItemClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupId = groupId;
        this.streams = streams;
        this.listener = listener;
        resumeDataStorage = new ResumeDataStorage(context);
        this.playlistManager = App.getPlaylistManager();
        Log.d(TAG, "Group id " + groupId);
        this.dropDownItemClickListener = dropDownItemClickListener;
        this.groupData = groupData;
        Log.d(TAG, "stream item list size : " + this.streams.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loading and header layouts are inflated with a fresh inflater. Any other view type falls
        // through to a stream row.
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_streamlist, parent, false);
            return new StreamHeaderViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_movie_stream, parent, false);
        StreamsViewHolder streamsViewHolder = new StreamsViewHolder(view);
        dataStorage = new ResumeDataStorage(context);
        return streamsViewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks which branch binds it.
        if (holder instanceof StreamHeaderViewHolder) {
            StreamHeaderViewHolder headerViewHolder = (StreamHeaderViewHolder) holder;
            headerViewHolder.groupTitleView.setText(groupData.getTitle());
            // TextUtils.isEmpty is true for null and for "", so a missing description or author
            // hides its view instead of showing a blank line.
            if (TextUtils.isEmpty(groupData.getDescription())) {
                headerViewHolder.descriptionView.setVisibility(View.GONE);
            } else {
                headerViewHolder.descriptionView.setText(groupData.getDescription());
                headerViewHolder.descriptionView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(groupData.getAuthor())) {
                headerViewHolder.authorView.setVisibility(View.GONE);
            } else {
                headerViewHolder.authorView.setText(groupData.getAuthor());
                headerViewHolder.authorView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof StreamsViewHolder) {
            // Adapter position p maps to stream index p - 1. For example, position 3 binds
            // streams[2] and passes 2, so the row shows number "3".
            Data streamData = getItem(position);
            StreamsViewHolder streamsViewHolder = (StreamsViewHolder) holder;
            streamsViewHolder.bind(position - 1, streamData, listener);
        } else if (holder instanceof LoadingViewHolder) {
            // Progress is hidden when the position has reached a known total (e.g. totalSize 20,
            // position 20) or when no total is set (0). Otherwise it is shown, e.g. totalSize 20
            // at position 10.
            if (position >= totalSize && totalSize > 0) {
                LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
                viewHolder.llProgressLoading.setVisibility(View.GONE);
                viewHolder.listProgress.setVisibility(View.GONE);
                Log.d("Position greter", position + "");
            } else if (totalSize == 0) {
                LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
                viewHolder.llProgressLoading.setVisibility(View.GONE);
                viewHolder.listProgress.setVisibility(View.GONE);
            } else {
                LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
                viewHolder.llProgressLoading.setVisibility(View.VISIBLE);
                viewHolder.listProgress.setVisibility(View.VISIBLE);

                Log.d("Position", position + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty stream list still yields one row.
        return streams.size() + 1;
    }

    /**
     * Takes an adapter position, not a list index; position 0 is the header and has no stream.
     */
    public Data getItem(int position) {
        return streams.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Content rows use their adapter position as id, and the header gets -1.
        return getItemViewType(position) == VIEW_TYPE_CONTENT ? position : -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_CONTENT;
    }

    public class StreamHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvGroupTitle)
        TextView groupTitleView;

        @BindView(R.id.tvAuthor)
        TextView authorView;

        @BindView(R.id.tvDescription)
        TextView descriptionView;

        public StreamHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * A recycled holder keeps its last listeners and views, so bind resets every part it changes.
     */
    public class StreamsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.tvNo)
        TextView tvNo;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvDuration)
        TextView tvDuration;

        @BindView(R.id.ivEquilizer)
        ImageView ivPlayingIndicator;

        @BindView(R.id.tvEntityLabel)
        TextView entityLabelView;

        @BindView(R.id.ivGroupImage)
        ImageView ivGroupImage;

        @BindView(R.id.ibDropDown)
        ImageButton dropDownView;

        @BindView(R.id.ivTicket)
        ImageView ivTicket;


        Data streamData;
        OnItemClickListener listener;

        public StreamsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the zero-based stream index; the shown number is position + 1.
         */
        public void bind(int position, Data streamData, OnItemClickListener listener) {
            this.listener = listener;
            this.streamData = streamData;

            tvNo.setText((position + 1) + "");
            String title = streamData.getTitle();
            tvTitle.setText(title);
            ivGroupImage.setVisibility(View.GONE);
            entityLabelView.setVisibility(View.GONE);

            tvDuration.setText(streamData.getRuntime());
            // Only a value of exactly 1 shows the ticket icon; any other value hides it.
            if (streamData.getHas_ticket() == 1) {
                ivTicket.setVisibility(View.VISIBLE);
            } else {
                ivTicket.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(this);

            // The indicator shows only when the title matches case-insensitively and the id
            // matches. The adapter's groupId must also be 0 or equal the current item's group.
            // Then PLAYING animates, PAUSED shows the still icon, and any other state or mismatch
            // restores the number, so reused rows never keep an old indicator.
            MediaItem currentMediaItem = playlistManager.getCurrentItem();
            if (currentMediaItem != null) {
                if (streamData.getTitle().equalsIgnoreCase(currentMediaItem.getTitle())) {
                    if (streamData.getId() == currentMediaItem.getId()) {
                        if (groupId == 0 || groupId == currentMediaItem.getGroupId()) {
                            if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                                setPlayingView();
                            } else if (playlistManager.getCurrentPlaybackState() == PlaybackState.PAUSED) {
                                setPausedView();
                            } else {
                                setDefaultView();
                            }
                        } else {
                            setDefaultView();
                        }
                    } else {
                        setDefaultView();
                    }
                } else {
                    setDefaultView();
                }
            } else {
                setDefaultView();
            }

            // A null or VIDEO (any case) resource type hides the drop-down. Other types show it
            // and hand this row's stream and the button to the drop-down listener.
            if (streamData.getResourceType() == null || streamData.getResourceType().equalsIgnoreCase("VIDEO")) {
                dropDownView.setVisibility(View.GONE);
            } else {
                dropDownView.setVisibility(View.VISIBLE);

                dropDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dropDownItemClickListener.onDropDownItemClick(streamData, dropDownView);
                    }
                });
            }
        }

        /**
         * Needs dataStorage, which is set only once a content holder has been created.
         */
        private boolean isLogined() {
            return (dataStorage.getSessionId() != null);
        }

        /**
         * Linear scan that returns true at the first stream whose id equals the clicked stream's
         * id, and false for an empty list.
         */
        private boolean isItemExisted(jp.co.melvabex.glay.model.playlist.Data data, Data streamData) {
            for (Stream streamItem : data.getStreams()) {
                Log.d("StreamsRecyclerView", "streamid " + streamItem.getId() + "\n clickitemid " + streamData.getId());
                if (streamData.getId() == streamItem.getId().intValue()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * getAdapterPosition counts the header, so it is one more than the stream index passed to
         * bind.
         */
        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            listener.OnItemClick(streamData, adapterPosition);
        }

        @Override
        public boolean onLongClick(View view) {
            listener.OnPreviewLongClick(streamData, view);
            return true;
        }

        private void setPlayingView() {
            tvNo.setVisibility(View.GONE);
            AnimationDrawable animationDrawable;
            // The equilizer drawable is cast to AnimationDrawable and started after it is attached
            // to the view.
            animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(animationDrawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

        private void setPausedView() {
            Drawable pausedDrawable;
            pausedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(pausedDrawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
        }

        /**
         * Reverses both the playing and the paused view by showing the number again.
         */
        private void setDefaultView() {
            tvNo.setVisibility(View.VISIBLE);
            ivPlayingIndicator.setVisibility(View.GONE);
        }
    }


    public interface OnDropDownItemClickListener {
        void onDropDownItemClick(Data streamData, View dropDownView);
    }
}
