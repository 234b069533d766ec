/*
 * Shows the streams of one playlist as numbered rows and marks the row that the player is
 * currently on with a playing or paused indicator. Row taps and remove requests go to an
 * OnClickListener. setStreams stores the list and redraws it. onCreateViewHolder inflates a row
 * that ButterKnife fills, and onBindViewHolder passes the position and stream to
 * StreamsViewHolder.bind, which asks the shared PlaylistManager for the current item and playback
 * state. getItemCount reads streams without a null check, so setStreams has to run before the list
 * is laid out.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.playlist.Stream;

public class PlaylistItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with the current media item's playlist id, so the indicator appears only in the
     * list of the playlist that is playing.
     */
    private final int playlistId;

    private List<Stream> streams;

    private Context context;

    private LayoutInflater inflater;

    private OnClickListener listener;

    private PlaylistManager playlistManager;
    private int totalSize;

    public interface OnClickListener {
        void onItemClick(Object object);
        void onDelete(Object object);
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
    ResumeDataStorage resumeDataStorage;

    /**
     * context is kept for inflating rows and building dialogs, and the PlaylistManager is fetched
     * once for all rows.
     */
    public PlaylistItemRecyclerViewAdapter(Context context, int playlistId, OnClickListener onClickListener) {
        this.context = context;
        this.playlistId = playlistId;
        this.inflater = LayoutInflater.from(context);
        listener = onClickListener;
        resumeDataStorage = new ResumeDataStorage(context);
        playlistManager = App.getPlaylistManager();
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setStreams(List<Stream> streams) {
        this.streams = streams;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_playlist_item, parent, false);
        return new PlaylistItemRecyclerViewAdapter.StreamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Stream stream = streams.get(position);
        ((StreamsViewHolder) holder).bind(position, stream, listener);
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    private Stream getItem(int position) {
        return streams.get(position);
    }


    /**
     * A non-static inner class, so it can reach context, playlistId, playlistManager and getItem
     * of the enclosing adapter.
     */
    class StreamsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvNo;

        TextView tvTitle;

        TextView tvDuration;

        ImageView ivPlayingIndicator;

        ImageButton dropDownView;

        ImageView ivTicket;

        Stream streamData;

        public StreamsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        OnClickListener listener;

        /**
         * Called on every bind, including recycled holders, so each view state is set on both
         * branches; for pos 0 the number shown is "1".
         */
        public void bind(int pos, Stream stream, OnClickListener listener) {
            this.listener = listener;
            streamData = stream;

            // init
            tvNo.setText(pos + 1 + "");
            // set title
            String title = stream.getTitle();
            tvTitle.setText(title);
            //set time
            tvDuration.setText(stream.getRuntime());
            //set has ticket
            if (stream.getHas_ticket() == 1) {
                // The ticket icon appears only when has_ticket is exactly 1; any other value hides
                // it.
                ivTicket.setVisibility(View.VISIBLE);
            } else {
                ivTicket.setVisibility(View.GONE);
            }
            // set listener
            itemView.setOnClickListener(this);
            // A null item means the player has nothing loaded, so the row falls back to the
            // default view.
            MediaItem mediaItem = playlistManager.getCurrentItem();
            if (mediaItem != null) {
                boolean isPlaylistIdSame = PlaylistItemRecyclerViewAdapter.this.playlistId == mediaItem.getPlaylistId();
                // A match needs both the title, compared ignoring case (for example "Song" and
                // "SONG"), and the numeric id to agree.
                boolean isSelectedSameWithPlayer = stream.getTitle().equalsIgnoreCase(mediaItem.getTitle()) &&
                                                    stream.getId() == (mediaItem.getId());
                // -3 is the group id of items played from a playlist
                if (isPlaylistIdSame && isSelectedSameWithPlayer && mediaItem.getGroupId() == -3) {
                    // Only PLAYING and PAUSED show an indicator; any other state shows the number
                    // instead.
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

            // Set again on each bind so that the anonymous listener captures this bind's stream
            // and a recycled holder removes the right one.
            dropDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater factory = LayoutInflater.from(context);
                    // Inflated without a parent because the dialog supplies its own container
                    // through setView.
                    final View dialogView = factory.inflate(R.layout.dialog_playlist_item_remove, null);
                    AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context, R.style.ThemeDialogCustomBackground);
                    final AlertDialog dlg = alerBuilder
                            .setView(dialogView)
                            .setCancelable(true)
                            .create();
                    dlg.show();

                    // The remove button lives in the inflated dialog view; pressing it closes the
                    // dialog first and then reports the stream captured at bind time.
                    Button button = dialogView.findViewById(R.id.btnRemoveItem);
                    button
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlg.cancel();
                                    listener.onDelete(stream);
                                }
                            });
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Reads the current adapter position instead of the bound pos because rows can move
            // after binding; NO_POSITION during layout changes ends the tap.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is looked up again from streams, so the tap reports whatever stream is now
            // at this position.
            listener.onItemClick(getItem(position));
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks a long press as handled without doing anything.
            return true;
        }

        /**
         * Swaps the row number for an animated equalizer; the cast expects the equilizer drawable
         * to be an AnimationDrawable, and start is called after the view is made visible.
         */
        private void setPlayingView() {
            tvNo.setVisibility(View.GONE);
            AnimationDrawable equilizerAnimation = (AnimationDrawable) ContextCompat.getDrawable(context,
                    R.drawable.equilizer);
            ivPlayingIndicator.setImageDrawable(equilizerAnimation);
            ivPlayingIndicator.setVisibility(View.VISIBLE); //To make it visible
            equilizerAnimation.start(); // To start the animation
        }

        /**
         * Same swap as the playing view, but with a still drawable and no animation.
         */
        private void setPausedView() {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
            ivPlayingIndicator.setImageDrawable(drawable);
            ivPlayingIndicator.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
        }

        /**
         * Restores the number and hides the indicator, undoing any state a recycled holder carried
         * from an earlier row.
         */
        private void setDefaultView() {
            tvNo.setVisibility(View.VISIBLE);
            ivPlayingIndicator.setVisibility(View.GONE); // To hide it
        }

        /**
         * Builds an OK and cancel confirmation; only OK reports the stream through the holder's
         * listener, and cancel just closes the dialog.
         */
        private void askDeleteConfirm(final Stream stream) {
            //Show dialog to remove stream from list
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialogCustomBackground);
            builder.setTitle(R.string.confirm_to_delete)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StreamsViewHolder.this.listener.onDelete(stream);
                        }
                    });
            builder.create().show();
        }
    }
}
