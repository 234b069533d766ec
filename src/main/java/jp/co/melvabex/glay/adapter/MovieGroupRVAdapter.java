/*
 * Shows movie groups as cards, one per adapter position, with one slot more than the group list
 * holds. Binding reads the group at position - 1. A null group hides the card. A group with "show
 * more" set shows only a "see more" layout, which opens the group list screen for its category.
 * Other groups show their title and a cover loaded through Glide, and a tap reports the group and
 * its bound position to the item listener. The constructor also reads the screen width to build
 * 16:9 artwork layout params.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Transformation;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.utils.RoundedTransformation;
import jp.co.melvabex.glay.view.activity.GroupListActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;

public class MovieGroupRVAdapter extends RecyclerView.Adapter<MovieGroupRVAdapter.GroupItemViewHolder> {

    private final Context context;
    private List<Group> groups;
    Transformation transformation;

    OnItemClickListener listener;
    private PlaylistManager playlistManager;
    FrameLayout.LayoutParams layoutParams;

    /**
     * context must be an Activity: prepareAlbumArtworkSize casts it to read the display metrics,
     * and any other Context throws ClassCastException here.
     */
    public MovieGroupRVAdapter(Context context, List<Group> groups, OnItemClickListener listener) {
        this.context = context;
        this.groups = groups;
        transformation = new RoundedTransformation(15, 1);
        this.listener = listener;
        this.playlistManager = App.getPlaylistManager();
        layoutParams = prepareAlbumArtworkSize();
    }

    /**
     * RecyclerView.NO_POSITION (-1) is replaced by groups.size(). Other indices are passed
     * unchanged to groups.add and notifyItemInserted.
     */
    public void add(Group group, int index) {
        if (index == RecyclerView.NO_POSITION)
            index = groups.size();
        groups.add(index, group);
        notifyItemInserted(index);
    }

    /**
     * Positions at or beyond groups.size() are ignored.
     */
    public void remove(int position) {
        if (position < groups.size()) {
            groups.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public GroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_group, parent, false);
        GroupItemViewHolder groupItemViewHolder = new GroupItemViewHolder(view);
        return groupItemViewHolder;
    }

    /**
     * Adapter position p reads groups[p - 1]; for example, position 1 binds the first group.
     */
    @Override
    public void onBindViewHolder(GroupItemViewHolder holder, int position) {
        Group group = getItem(position);
        // A null group hides both layouts. A show-more group shows only the "see more" layout, and
        // a tap starts GroupListActivity with the category id, category title and movie resource
        // type.
        if (group == null || group.hasShowMore()) {
            if (group == null) {
                holder.seeMoreItemView.setVisibility(View.GONE);
                holder.groupItemContainerView.setVisibility(View.GONE);
            } else {
                holder.seeMoreItemView.setVisibility(View.VISIBLE);
                holder.groupItemContainerView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent groupIntent = new Intent(context, GroupListActivity.class);
                        groupIntent.putExtra(MainActivity.EXTRA_KEY_ID, group.getCategoryId());
                        groupIntent.putExtra(GroupListActivity.EXTRA_CATEGORY_TITLE, group.getCategoryTitle());
                        groupIntent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE, MainActivity.RESOURCE_TYPE_MOVIE);
                        context.startActivity(groupIntent);
                    }
                });
            }
        } else {
            holder.groupTitleView.setText(group.getTitle());
            convertDpToPx(74);
            // The cover falls back to the 80dp no-image drawable both while loading and on error,
            // and dontAnimate avoids a fade when rows are reused.
            GlideApp.with(context)
                    .load(group.getCoverImagePath())
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .error(R.drawable.ic_no_image_80dp)
                    .dontAnimate()
                    .into(holder.movieCoverView);

            // The click reports the position captured at bind time, not the holder's current
            // adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("OnClick", group.getTitle() + position);
                    listener.OnItemClick(group, position);
                }
            });
            holder.seeMoreItemView.setVisibility(View.GONE);
            holder.groupItemContainerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of groups.
        return groups.size() + 1;
    }

    public Group getItem(int position) {
        return groups.get(position - 1);
    }


    /**
     * Its bind and onClick work as a pair: bind stores the group and listener that onClick later
     * reports with the current adapter position.
     */
    public class GroupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvGroupTitle)
        TextView groupTitleView;

        @BindView(R.id.ivMovieCover)
        ImageView movieCoverView;

        @BindView(R.id.progressBarMovie)
        ProgressBar progressBarMovie;

        @BindView(R.id.groupItemContainer)
        FrameLayout groupItemContainerView;

        @BindView(R.id.seeMoreLayout)
        RelativeLayout seeMoreItemView;

        private Group group;
        OnItemClickListener listener;


        public GroupItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Group group, OnItemClickListener listener) {
            this.group = group;
            this.listener = listener;
            // Regular groups get the 330dp no-image fallback and the holder as click handler.
            // Show-more groups only switch layouts and keep any earlier click handler.
            if (!group.hasShowMore()) {
                GlideApp.with(context)
                        .load(group.getCoverImagePath())
                        .placeholder(R.drawable.ic_no_image_330dp)
                        .error(R.drawable.ic_no_image_330dp)
                        .dontAnimate()
                        .into(movieCoverView);
                groupTitleView.setText(group.getTitle());
                seeMoreItemView.setVisibility(View.GONE);
                groupItemContainerView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(this);
            } else {
                Log.d("MovieGroup", "no null");
                seeMoreItemView.setVisibility(View.VISIBLE);
                groupItemContainerView.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            listener.OnItemClick(group, adapterPosition);
        }
    }

    /**
     * Scales by the screen's horizontal physical dpi over 160 and rounds. For example, 74dp at
     * xdpi 320 gives 148px, and at xdpi 480 gives 222px.
     */
    private int convertDpToPx(int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Builds full-width params with a 16:9 height. width / 16 is integer division before the
     * multiply, so a 1080px width gives 67 * 9 = 603px, and Math.round does not change the result.
     */
    private FrameLayout.LayoutParams prepareAlbumArtworkSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context). getWindowManager(). getDefaultDisplay(). getMetrics(metrics);
        int width = metrics.widthPixels;
        Log.e("Screen Width", "pixel = " + width);
        int height =   Math.round((width / 16) * 9);
        Log.d("DisplayWidthPixels",""+metrics.widthPixels);
        return new FrameLayout.LayoutParams(width, height);
        }


        }
