/*
 * Lists playlists with a cover image and title, plus one loading row after them, and highlights
 * the playlist the player is using. Taps, renames and deletes go to an OnClickListener.
 * getItemCount adds one slot past the playlists, getItemViewType marks that slot as
 * VIEW_TYPE_LOADING, and bind shows its spinner only while that position is below totalSize. The
 * drop-down button saves the row in itemPosition and opens PlaylistDialog with this adapter as
 * callback. The dialog and popup callbacks read itemPosition back to find the playlist, so it has
 * to be set before they fire. Every delete passes through a confirmation dialog.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.view.dialog.PlaylistDialog;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

import okhttp3.OkHttpClient;

public class PlaylistRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PopupMenu.OnMenuItemClickListener,
        PlaylistDialog.OnDialogPlaylistMenuClickListener {

    /**
     * The loading row uses 0 and playlist rows use 1; onCreateViewHolder treats any value other
     * than 0 as content.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    private Context context;

    private List<Data> playlists;

    private LayoutInflater inflater;

    private OnClickListener listener;

    /**
     * Row whose drop-down was last tapped; onDialogPlaylistDeleteClick,
     * onDialogPlaylistRenameClick and onMenuItemClick read it to pick the playlist.
     */
    private int itemPosition;

    private final PlaylistManager playlistManager;


    /**
     * Compared with the loading row's position to decide whether the spinner is shown.
     */
    private int totalSize;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public interface OnClickListener {
        void onRename(Object item);

        void onDelete(Object item);

        void onItemClick(Object item);
    }

    /**
     * The PlaylistManager is fetched once and shared by every row for the playing-state check.
     */
    public PlaylistRecyclerViewAdapter(Context context, OnClickListener onClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listener = onClickListener;
        new OkHttpClient();

        playlistManager = App.getPlaylistManager();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only the slot past the last playlist gets the
        // loading layout.
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                View viewLoading = LayoutInflater.from(this.context).inflate(R.layout.loading_view_layout, parent, false);
                return new LoadingViewHolder(viewLoading);
            default:
                View view = inflater.inflate(R.layout.item_playlist, parent, false);
                return new PlaylistViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            this.bind(holder,position);
    }

    private void bind(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class because both view types share this adapter.
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
            playlistViewHolder.bind();
        } else if (holder instanceof LoadingViewHolder) {
            // For example, with 20 playlists loaded and totalSize 50, the loading row at position
            // 20 is below 50 and shows its spinner; once all 50 are loaded it sits at 50, which is
            // not below 50, so both progress views are hidden.
            if(holder.getAdapterPosition() >= getTotalSize()){
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.llProgressLoading.setVisibility(View.GONE);
                loadingViewHolder.listProgress.setVisibility(View.GONE);
                Log.d("Position greater", ""+position);
            }
            else
            {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.llProgressLoading.setVisibility(View.VISIBLE);
                loadingViewHolder.listProgress.setVisibility(View.VISIBLE);
                Log.d("PlaylistRecyclerView",""+holder.getAdapterPosition());

            }
            Log.d("Position", "totalsieze"+totalSize);
        }
    }

    @Override
    public long getItemId(int position) {
        // The loading row always gets -1, and playlist rows use their position as id.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOADING:
                return -1;
            default:
                return position;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all; otherwise there is one extra row, so an empty list
        // still shows the loading row.
        return playlists == null ? 0 : playlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 playlists, positions 0 to 2 are content and 3 is loading; playlists is non-null
        // whenever there is any row to ask about.
        return position >= playlists.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_CONTENT;
    }

    @Override
    public void onDialogPlaylistDeleteClick() {
        Data playlist = getItem(itemPosition);
        askDeleteConfirm(playlist);
    }

    @Override
    public void onDialogPlaylistRenameClick() {
        Data playlist = getItem(itemPosition);
        listener.onRename(playlist);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Data playlist = getItem(itemPosition);
        switch (menuItem.getItemId()) {
            case R.id.item_playlist_delete:
                askDeleteConfirm(playlist);
                return true;
        }
        return false;
    }

    /**
     * The title is formatted with the playlist name; only the positive button calls onDelete, and
     * the negative button just closes the dialog.
     */
    private void askDeleteConfirm(final Data playlist) {
        //Show dialog to remove streams from list
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialogCustomBackground);
        builder.setTitle(context.getString(R.string.confirm_delete_playlist_title, playlist.getTitle()))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.label_dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onDelete(playlist);
                    }
                });
        builder.create().show();
    }


    /**
     * Valid only for content positions below playlists.size(); the loading row has no backing
     * element.
     */
    private Data getItem(int position) {
        return playlists.get(position);
    }

    /**
     * The list is kept by reference and every row is rebound.
     */
    public void setPlaylists(List<Data> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
        Log.d("PlaylistReyclerView", "playlist size " + this.playlists.size());
    }

    /**
     * The row click listener is attached once in the constructor, while bind refreshes the content
     * and the drop-down listener.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivPlaylistImage;
        TextView playlistNameView;
        ImageButton dropDownView;
        ImageView ivPlayingIndicator;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while the adapter is updating, and the tap is dropped then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Data playlist = PlaylistRecyclerViewAdapter.this.getItem(getAdapterPosition());
            listener.onItemClick(playlist);
        }

        /**
         * Looks the playlist up through getAdapterPosition, not through the position passed to
         * onBindViewHolder.
         */
        private void bind() {
            final Data playlist = PlaylistRecyclerViewAdapter.this.getItem(getAdapterPosition());
            MediaItem mediaItem = playlistManager.getCurrentItem();
            if (mediaItem != null) {
                // Matching uses only the playlist id here, unlike stream rows, which also compare
                // title and stream id.
                boolean isSelectedSameWithPlayer = playlist.getId() == mediaItem.getPlaylistId();
                if (isSelectedSameWithPlayer) {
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
            playlistNameView.setText(playlist.getTitle());
            // The jacket drawable shows both while the cover loads and when it fails, and
            // dontAnimate makes the image appear without a transition.
            GlideApp.with(PlaylistRecyclerViewAdapter.this.context).load(playlist.getCoverImagePath())
                    .error(R.drawable.ic_playlist_jacket)
                    .placeholder(R.drawable.ic_playlist_jacket)
                    .dontAnimate()
                    .into(ivPlaylistImage);
            // Replaced on every bind; the row position is read when the button is clicked, so it
            // reflects where the row is at that moment.
            dropDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemPosition = getAdapterPosition();
                    PlaylistDialog.displayRenameOrDeleteDialog(context, playlist.getTitle(), playlist.getCoverImagePath(), PlaylistRecyclerViewAdapter.this);
                }
            });
        }

        /**
         * Shows and starts the animated equalizer; the cast expects the equilizer drawable to be
         * an AnimationDrawable.
         */
        private void setPlayingView() {
            AnimationDrawable equilizerAnimation = (AnimationDrawable) ContextCompat.getDrawable(context,
                    R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(equilizerAnimation);
            ivPlayingIndicator.setVisibility(View.VISIBLE); //To make it visible
            equilizerAnimation.start(); // To start the animation
        }

        /**
         * Shows a still paused icon in the same indicator view, with no animation.
         */
        private void setPausedView() {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(drawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the indicator so that a recycled row does not keep the playing or paused state of
         * an earlier playlist.
         */
        private void setDefaultView() {
            ivPlayingIndicator.setVisibility(View.GONE); // To hide it
        }
    }
}
