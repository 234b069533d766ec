/*
 * The list always has one row more than the loaded playlists, and that last row is the loading
 * row. Its spinner shows when its index, which equals the loaded count, is below the total size
 * set from outside, so it spins while fewer playlists are loaded than exist. A tap reports the
 * playlist at the row's current adapter position.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

/**
 * The user's playlists in the "add to playlist" dialog, with one trailing row that shows a loading
 * indicator while more playlists than the loaded ones exist. Tapping a playlist chooses it.
 */
public class PlaylistDropDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    public interface OnPlaylistAddedListener {
        void onPlaylistAdded(Data data);
    }

    private final Context context;
    private final OnPlaylistAddedListener listener;
    /**
     * Starts empty rather than null, so getItemCount is 1 (just the loading row) before any data
     * arrives.
     */
    private List<Data> playlists = new ArrayList<>();
    /**
     * Stays 0 until set, which hides the spinner.
     */
    private int totalSize;

    public PlaylistDropDownAdapter(Context context, OnPlaylistAddedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPlaylists(List<Data> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    public void setTotalSize(int totalSize) {
        // No notify here; the new total is only seen the next time the loading row is bound.
        this.totalSize = totalSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false));
        }
        return new PlaylistNameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist_dropdown, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistNameViewHolder) {
            ((PlaylistNameViewHolder) holder).txtPlaylistName.setText(playlists.get(position).getTitle());
        } else {
            // The loading row sits at index playlists.size(); it spins only while more are left.
            int visibility = position < totalSize ? View.VISIBLE : View.GONE;
            ((LoadingViewHolder) holder).llProgressLoading.setVisibility(visibility);
            ((LoadingViewHolder) holder).listProgress.setVisibility(visibility);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 loaded playlists give 6 rows; row 5 is the loading row, visible when
        // totalSize is 12 and gone when it is 5.
        return playlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= playlists.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_CONTENT;
    }

    class PlaylistNameViewHolder extends RecyclerView.ViewHolder {
        final TextView txtPlaylistName;

        PlaylistNameViewHolder(View itemView) {
            super(itemView);
            txtPlaylistName = itemView.findViewById(R.id.txtPlaylistDropDownName);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION is reported while the row is no longer bound to a position, and
                // indexing the list with it would fail.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onPlaylistAdded(playlists.get(position));
                }
            });
        }
    }
}
