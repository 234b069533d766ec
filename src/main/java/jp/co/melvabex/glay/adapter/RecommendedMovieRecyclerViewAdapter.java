/*
 * Feeds a RecyclerView with rows of Streams, each showing a title, a small image loaded by
 * Picasso, and a ticket icon. The list starts empty and is replaced as a whole by
 * setRecommendedMovieList, which redraws every row. Each SimpleViewHolder keeps its Streams and
 * the caller's listener, so a tap reports that item and the row's current position. While binding,
 * the holder compares its row with the playlist manager's current item and its playback state to
 * choose a playing, paused or default view.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.recommends.Streams;

public class RecommendedMovieRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts as an empty ArrayList, so the list shows no rows until a list is set; a null list set
     * later also counts as zero rows.
     */
    private List<Streams> movieList;
    OnItemClickListener listener;
    private final PlaylistManager playlistManager;
    private int streamId;

    /***
     * This method set recommended movie in adapter
     *
     * @param movieList This is the list of Streams objects
     */
    public void setRecommendedMovieList(List<Streams> movieList) {
        this.movieList = movieList;
        // Replacing the whole list carries no per-item change information, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    /***
     * This is the constructor for the adapter
     *
     * @param context   This is the context in which it is called
     * @param listener  This is the listener for the itemclick
     */
    public RecommendedMovieRecyclerViewAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        movieList = new ArrayList<>();
        this.listener = listener;
        // Fetched once from App; every holder reads the current item and the playback state from
        // it while binding.
        this.playlistManager = App.getPlaylistManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_row_layout, viewGroup, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Streams streams = getItem(i);
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        holder.bind(i - 1, streams, listener);
        holder.tvGrouptitle.setText(movieList.get(i).getTitle());
        // The same no-image drawable is shown while the small image loads and when it fails to
        // load.
        Picasso.with(context).load(movieList.get(i).getSmall_image_url()).placeholder(R.drawable.ic_no_image_80dp)
                .error(R.drawable.ic_no_image_80dp).into(holder.ivGroupImage);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return movieList == null ? 0 : movieList.size();
    }

    public Streams getItem(int i) {
        return movieList.get(i);
    }


    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView ivGroupImage;
        ImageView equilizerView;
        TextView tvGrouptitle;
        OnItemClickListener listener;
        ImageView ivTicket;
        LinearLayout llContainer;
        TextView tvSeeMore;
        Streams streamsdata;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, Streams streamsdata, final OnItemClickListener listener) {
            this.listener = listener;
            this.streamsdata = streamsdata;
            // Only a has_ticket value of exactly 1 shows the ticket icon; 0 or any other value
            // hides it with GONE, which also frees its space.
            if (streamsdata.getHas_ticket() == 1) {
                ivTicket.setVisibility(View.VISIBLE);
            } else {
                ivTicket.setVisibility(View.GONE);
            }
            // The holder itself is the click listener, so a recycled holder reports whichever
            // streamsdata was bound to it last.
            itemView.setOnClickListener(this);

            MediaItem currentMedia = playlistManager.getCurrentItem();
            if (currentMedia != null) {
                // A row is the current item when the titles match ignoring case, the ids are
                // equal, and streamId is 0 or equals the item's group id; a current item titled
                // "Live" with id 7 matches a row titled "LIVE" with id 7.
                if (streamsdata.getTitle().equalsIgnoreCase(currentMedia.getTitle())
                        && streamsdata.getId() == currentMedia.getId() && (streamId == 0 || streamId == currentMedia.getGroupId())) {
                    // Any state other than PLAYING or PAUSED, such as stopped, falls back to the
                    // default view.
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

        }

        @Override
        public void onClick(View v) {

            Log.d("Click", streamsdata.getTitle());
            // getAdapterPosition gives the row's position at tap time, which can be
            // RecyclerView.NO_POSITION while a data change is still waiting for layout.
            int position = getAdapterPosition();
            listener.OnItemClick(streamsdata, position);

        }
    }

    private void setDefaultView() {
        //TODO insert logic for 'Default' view
    }

    private void setPausedView() {
        //TODO insert logic for 'Paused' playback view
    }

    private void setPlayingView() {
        //TODO insert logic for 'Play' playback view
    }

}
