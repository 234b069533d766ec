/*
 * Lists a playlist of MediaItems with numbers that start at 1. The row that matches the player's
 * current item shows an animated equalizer while playing, or a still icon while paused. Each bind
 * asks the shared PlaylistManager from App for the current item and the playback state. The
 * adapter itself does not watch the player, so row indicators change only when rows are bound
 * again, for example after setCurrentRecommendList. A click reports the item and its current
 * adapter position to the listener.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;

public class CurrentRecommendMusicRecyclerViewAdapter extends RecyclerView.Adapter<CurrentRecommendMusicRecyclerViewAdapter.CurrentRecommendMusicViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MediaItem item, int position);
    }

    private List<MediaItem> currentRecommendList;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Fetched once in the constructor and shared with the rest of the app.
     */
    private final PlaylistManager playlistManager;
    private static final String TAG = "CurrentPlayingList";

    public CurrentRecommendMusicRecyclerViewAdapter(Context context,
                                                    List<MediaItem> list,
                                                    OnItemClickListener listener) {
        this.context = context;
        this.currentRecommendList = list;
        this.listener = listener;
        this.playlistManager = App.getPlaylistManager();
    }

    @Override
    public CurrentRecommendMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.current_recommend_music_item, parent, false);
        return new CurrentRecommendMusicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CurrentRecommendMusicViewHolder holder, int position) {
        // Numbers shown to the user start at 1, so position 0 displays "1".
        holder.tvNo.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(currentRecommendList.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the captured one, because items
                // can move after binding. NO_POSITION means the row is being removed, so the click
                // is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(currentRecommendList.get(pos), pos);
            }
        });

        MediaItem current = playlistManager.getCurrentItem();
        if (current != null) {
            // A row counts as current only when its title matches ignoring case and its id is
            // equal. Rows with a null title never match.
            if (currentRecommendList.get(position)
                    .getTitle() != null && currentRecommendList.get(position)
                    .getTitle().equalsIgnoreCase(current.getTitle()) && currentRecommendList.get(position)
                    .getId() == current.getId()) {
                // PLAYING shows the animated indicator and PAUSED shows the still icon. Any other
                // state falls back to the plain number.
                if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                    holder.setPlayingView();
                } else if (playlistManager.getCurrentPlaybackState() ==
                        PlaybackState.PAUSED) {
                    holder.setPausedView();
                } else {
                    holder.setDefaultView();
                }
            } else {
                // The default view is set explicitly so a recycled row that showed an indicator
                // gets its number back.
                holder.setDefaultView();
            }
        } else {
            holder.setDefaultView();
        }
    }

    /**
     * May be given null, which getItemCount turns into an empty list.
     */
    public void setCurrentRecommendList(List<MediaItem> currentRecommendList) {
        this.currentRecommendList = currentRecommendList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null == currentRecommendList ? 0 : currentRecommendList.size();
    }

    public class CurrentRecommendMusicViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo;
        TextView tvTitle;
        TextView tvDuration;
        ImageView ivPlayingIndicator;

        /**
         * ButterKnife fills tvNo, tvTitle, tvDuration and ivPlayingIndicator through the matching
         * ViewBinder.
         */
        public CurrentRecommendMusicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setPlayingView() {
            Log.d(TAG, "setPlayingView");
            tvNo.setVisibility(View.GONE);
            // The cast expects the equilizer drawable to be an AnimationDrawable. The animation is
            // started only after the null check.
            AnimationDrawable ad =
                    (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(ad);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            if (null != ad)
                ad.start();
        }

        private void setPausedView() {
            Log.d(TAG, "setPausedView");
            // A still drawable, so there is no animation to start here.
            Drawable ad =
                    ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(ad);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
        }

        /**
         * Shows the number again and hides the indicator. The indicator image is left set and only
         * hidden.
         */
        private void setDefaultView() {
            Log.d(TAG, "setDefaultView");
            tvNo.setVisibility(View.VISIBLE);
            ivPlayingIndicator.setVisibility(View.GONE);
        }
    }
}
