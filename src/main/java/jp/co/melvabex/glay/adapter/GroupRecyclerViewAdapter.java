/*
 * Shows a list of groups followed by one footer row that is always appended. getItemViewType marks
 * any position past the group list as the loading footer, and onCreateViewHolder inflates the
 * matching layout. Group rows get a title, a cover and a playback indicator based on the shared
 * PlaylistManager, while the footer shows or hides its progress views by comparing its position
 * with totalSize. Tapping a group opens MainActivity with the group id and a movie or music
 * resource type chosen by isFromMovie.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.view.activity.MainActivity;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions inside the group list are content; the single position after it is the loading
     * footer.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    /**
     * The total number of groups the caller reports. The footer hides its progress only when this
     * is above zero and the footer position has reached it.
     */
    private int totalSize;
    private boolean isFromMovie;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    private final Context context;
    private List<Group> groups;
    private final PlaylistManager playlistManager;

    public boolean isFromMovie() {
        return isFromMovie;
    }

    public void setFromMovie(boolean fromMovie) {
        isFromMovie = fromMovie;
    }

    public GroupRecyclerViewAdapter(Context context, List<Group> groups
    ) {
        this.context = context;
        this.groups = groups;
        // Uses the app-wide playlist manager, whose current item and playback state decide which
        // row shows the indicator.
        playlistManager = App.getPlaylistManager();
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            return new LoadingViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_item_row_layout, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class rather than the view type, which relies on
        // onCreateViewHolder creating the matching class for each type.
        if (holder instanceof SimpleViewHolder) {
            final Group group = getItem(position);
            MediaItem currentItem = playlistManager.getCurrentItem();
            if (currentItem != null) {
                if (group.getId() != null) {
                    // Only a group whose id matches the playing item's group id can show the
                    // indicator. Every other path hides it, so recycled rows do not keep an old
                    // indicator.
                    if (group.getId() == currentItem.getGroupId()) {
                        Log.d("CategoryGroupAdapter", group.getId() + " this group is playing");
                        // PLAYING shows the equilizer animation and starts its frames, PAUSED
                        // shows the static paused drawable, and any other state hides the view.
                        if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                            ((SimpleViewHolder) holder).equilizerView.setVisibility(View.VISIBLE);
                            AnimationDrawable frameAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
                            ((SimpleViewHolder) holder).equilizerView.setImageDrawable(frameAnimation);
                            frameAnimation.start();
                        } else if (playlistManager.getCurrentPlaybackState() == PlaybackState.PAUSED) {
                            Drawable frameAnimation = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
                            ((SimpleViewHolder) holder).equilizerView.setImageDrawable(frameAnimation);
                            ((SimpleViewHolder) holder).equilizerView.setVisibility(View.VISIBLE);
                        } else{
                            ((SimpleViewHolder) holder).equilizerView.setVisibility(View.GONE);
                        }
                    } else{
                        ((SimpleViewHolder) holder).equilizerView.setVisibility(View.GONE);
                    }
                } else{
                    ((SimpleViewHolder) holder).equilizerView.setVisibility(View.GONE);
                }
            } else{
                ((SimpleViewHolder) holder).equilizerView.setVisibility(View.GONE);
            }
            ((SimpleViewHolder) holder).tvGrouptitle.setText(group.getTitle());
            // Loads the small cover, with the no-image drawable as both placeholder and error
            // image and no crossfade.
            GlideApp.with(context)
                    .load(group.getSmallCoverImageUrl())
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .error(R.drawable.ic_no_image_80dp)
                    .dontAnimate()
                    .into(((SimpleViewHolder) holder).ivGroupImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("OnClick", group.getTitle() + position);
                    // The resource type extra depends on isFromMovie at tap time, because the
                    // listener reads the field when clicked rather than when bound.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(MainActivity.EXTRA_KEY_ID, group.getId());
                    if(isFromMovie){
                        intent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE, MainActivity.RESOURCE_TYPE_MOVIE);
                    } else{
                        intent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE, MainActivity.RESOURCE_TYPE_MUSIC);
                    }
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            // Example: with 20 groups and totalSize 20, the footer is at position 20, and 20 >= 20
            // hides the progress. With totalSize 0 or 40, the progress stays visible.
            if (position >= totalSize && totalSize > 0) {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
                Log.d("Position greter", "" + position);
            } else {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
                Log.d("Position", "" + position);
            }
            Log.d("Position", "totalsieze" + totalSize);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past groups.size() is the footer; with an empty list, position 0 is
        // the footer.
        return position >= groups.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_CONTENT;
    }

    @Override
    public long getItemId(int position) {

        // Content rows use their position as id and the footer uses -1; RecyclerView uses these
        // ids only when stable ids are turned on.
        return getItemViewType(position) == VIEW_TYPE_CONTENT ? position : -1;
    }

    @Override
    public int getItemCount() {
        // One more than the group count to make room for the footer, so the count is at least 1
        // even when groups is empty.
        return groups.size() + 1;
    }

    /**
     * Indexes the group list directly, so it is valid only for content positions below
     * groups.size().
     */
    public Group getItem(int position) {
        return groups.get(position);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGroupImage;
        ImageView equilizerView;
        TextView tvGrouptitle;
        LinearLayout llContainer;
        TextView tvSeeMore;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llProgressLoading;
        ProgressBar listProgress;
        TextView tvLoading;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
