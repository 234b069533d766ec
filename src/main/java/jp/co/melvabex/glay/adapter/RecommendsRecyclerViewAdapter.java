/*
 * Feeds a RecyclerView with Streams rows that show a title, a large image loaded by Picasso, a
 * ticket icon, and an indicator for the playlist's current item. Each SimpleViewHolder stores its
 * Streams and the caller's listener, so a tap reports that item and the row's position at tap
 * time. While binding, the holder checks whether the row is the playlist manager's current item
 * and, if so, shows an animated equalizer when it is playing, a paused drawable when it is paused,
 * and otherwise hides the indicator.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.recommends.Streams;

public class RecommendsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by the reference given to the constructor, not copied; there is no setter, so the rows
     * follow whatever that list holds.
     */
    private List<Streams> recommendList;
    private final Context context;
    private final PlaylistManager playlistManager;
    OnItemClickListener listener;

    public RecommendsRecyclerViewAdapter(Context context, List<Streams> streamsList, OnItemClickListener listener) {
        this.context = context;
        this.recommendList = streamsList;
        // Fetched once from App; holders read the current item and the playback state from it on
        // each bind.
        this.playlistManager = App.getPlaylistManager();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommends_items, viewGroup, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Streams streams = getItem(i);

        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        holder.bind(i - 1, streams, listener);
        holder.tvRecommendTitle.setText(streams.getTitle());
        // Loads the large image URL, with the no-image drawable shown while loading and on
        // failure.
        Picasso.with(context).load(streams.getLarge_image_url()).placeholder(R.drawable.ic_no_image_80dp).error(R.drawable.ic_no_image_80dp).into(holder.ivRecommendImage);

    }


    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public Streams getItem(int i) {
        return recommendList.get(i);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivRecommendImage;
        TextView tvRecommendTitle;
        LinearLayout llContainer;
        OnItemClickListener listener;
        Streams streamsdata;
        ImageView ivPlayingIndicator;
        ImageView ivTicket;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Runs on every bind of a recycled holder, so every branch below sets the ticket icon and
         * the indicator explicitly, overwriting what the previous row left.
         */
        public void bind(int position, Streams streamsdata, final OnItemClickListener listener) {
            this.listener = listener;
            this.streamsdata = streamsdata;
            if (streamsdata.getHas_ticket() == 1) {
                ivTicket.setVisibility(View.VISIBLE);
            } else {
                ivTicket.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(this);
            MediaItem currentMedia = playlistManager.getCurrentItem();
            if (currentMedia != null) {
                // Only a current item with group id -1 counts for this list; an item with the same
                // title and id but group id 3 leaves the row in the default view.
                if (streamsdata.getTitle().equalsIgnoreCase(currentMedia.getTitle())
                        && streamsdata.getId() == currentMedia.getId() && currentMedia.getGroupId() == -1) {
                    // Any state other than PLAYING or PAUSED, such as stopped, shows the default
                    // view.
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
            // getAdapterPosition can be RecyclerView.NO_POSITION while a data change is still
            // waiting for layout.
            int position = getAdapterPosition();
            listener.OnItemClick(streamsdata, position);

        }

        /**
         * Hiding the indicator is enough for the default state; a drawable from an earlier state
         * may stay set but is not visible.
         */
        private void setDefaultView() {
            ivPlayingIndicator.setVisibility(View.GONE);
        }

        /**
         * Sets the current view to display the 'Paused' indicator
         */
        private void setPausedView() {
            // Replaces whatever indicator drawable an earlier bind left, including the equalizer
            // animation.
            Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(d);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
        }

        /**
         * Sets the current view to display the 'Play' indicator
         */
        private void setPlayingView() {
            // The cast requires the equilizer resource to be an animation drawable; start is
            // called after it is set and visible so its frames play in the indicator.
            AnimationDrawable equalizer = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(equalizer);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            equalizer.start();
        }

    }

}
