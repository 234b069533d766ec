/*
 * Lists category groups in a RecyclerView with one more row than there are groups. Each row is a
 * square cover image, a title and an equalizer icon, or a see-more panel. onBindViewHolder asks
 * the shared PlaylistManager for the current item and playback state to show an animated, paused
 * or hidden equalizer on the playing group. It then fills the row by case: a normal group loads
 * its cover through Glide and opens MainActivity, a see-more group opens GroupListActivity for its
 * category, and a null group hides both layouts. Square image sizes come from half the screen
 * width, computed once in the constructor.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.squareup.picasso.Transformation;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.utils.RoundedTransformation;
import jp.co.melvabex.glay.view.activity.GroupListActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;

public class CategoryGroupAdapter extends RecyclerView.Adapter<CategoryGroupAdapter.SimpleViewHolder> {
    /**
     * Square params at half the screen width, built once and set on every holder's image and
     * overlay view; the same instance is shared.
     */
    private final FrameLayout.LayoutParams layoutParams;
    private final Context context;
    private List<Group> groups;
    Transformation transformation;
    OnItemClickListener listener;
    int screenWidth;
    /**
     * Taken from App when the adapter is built; each bind asks it for the current item and state.
     */
    private PlaylistManager playlistManager;

    public CategoryGroupAdapter(Context context, List<Group> groups, OnItemClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.transformation = new RoundedTransformation(15, 1);
        this.listener = listener;
        this.playlistManager = App.getPlaylistManager();

        // Needs context to be an Activity, since getScreenWidth casts it.
        layoutParams = setFrameLayoutParams();
        Log.d("CategoryGroupAdapter", "screen width - " + screenWidth);
    }

    public void add(Group item, int position) {
        // -1 means append: with 4 groups the item goes to list index 4 and adapter position 5 is
        // reported, as adapter positions run one ahead of list indices.
        position = position == -1 ? groups.size() : position;
        groups.add(position, item);
        notifyItemInserted(position + 1);
    }

    public void remove(int position) {
        // Like add, this takes a list index. Indices at or beyond the number of groups are ignored.
        if (position < groups.size() ) {
            groups.remove(position);
            notifyItemRemoved(position + 1);
        }
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ivGroupImage)
        ImageView ivGroupImage;

        @BindView(R.id.ivEquilizer)
        ImageView equilizerView;

        @BindView(R.id.tvGroupTitle)
        TextView tvGrouptitle;

        @BindView(R.id.llContainer)
        LinearLayout llContainer;

        @BindView(R.id.tvSeeMore)
        TextView tvSeeMore;

        @BindView(R.id.seeMoreLayout)
        RelativeLayout seeMoreLayout;

        @BindView(R.id.ivGrayOverlay)
        ImageView overlayView;

        OnItemClickListener listener;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Both views get the half-width square, so overlay and cover share one size.
            ivGroupImage.setLayoutParams(layoutParams);
            overlayView.setLayoutParams(layoutParams);
        }

        /**
         * Shows the title and item layout for a group, or the see-more layout for null, and routes
         * row clicks to onClick.
         */
        public void bind(final Group group, final OnItemClickListener listener) {
            this.listener = listener;
            if(group!=null) {
                tvGrouptitle.setText(group.getTitle());
                Log.d("Image link", group.getCoverImagePath());
                int widthHeight = convertDpToPx(74);
                itemView.setOnClickListener(this);
                seeMoreLayout.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }else{
                seeMoreLayout.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);

                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so it follows moves made after the
            // bind.
            int pos = getAdapterPosition();
            listener.OnItemClick(groups.get(pos), pos);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item_col_layout, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // Position 3, for example, reads groups.get(2).
        final Group group = getItem(position);

        MediaItem mediaItem1 = playlistManager.getCurrentItem();
        // Every branch sets the equalizer's visibility, because a recycled holder may still show
        // it from its previous group.
        if(mediaItem1!=null) {
            if (group != null &&
                    group.getId() != null &&
                    group.getId() == mediaItem1.getGroupId()) {
                Log.d("CategoryGroupAdapter", group.getId() + " this group is playing");

                if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                    //show animated equilizer
                    holder.equilizerView.setVisibility(View.VISIBLE);
                    // The cast needs the equilizer drawable to be an animation list; start begins
                    // the frame cycle.
                    AnimationDrawable d = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.equilizer);
                    holder.equilizerView.setImageDrawable(d);
                    d.start();
                } else if (playlistManager.getCurrentPlaybackState() == PlaybackState.PAUSED) {
                    //show paused equilizer
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_equilizer_paused);
                    holder.equilizerView.setImageDrawable(d);
                    holder.equilizerView.setVisibility(View.VISIBLE);
                } else {
                    //hide equilizer
                    holder.equilizerView.setVisibility(View.GONE);
                }
            } else {
                holder.equilizerView.setVisibility(View.GONE);
            }
        }else{
            //hide equilizer
            holder.equilizerView.setVisibility(View.GONE);
        }

        // A group without showMore is drawn as a normal row; one with it falls to the see-more
        // branch below.
        if(group!=null && !group.hasShowMore()) {
            holder.tvGrouptitle.setText(group.getTitle());
            int widthHeight = convertDpToPx(74);
            GlideApp.with(context)
                    .load(group.getCoverImagePath())
                    .error(R.drawable.ic_no_image_80dp)
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .dontAnimate()
                    .into(holder.ivGroupImage);


            // A new listener is set on each bind so the click carries this row's group.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("OnClick", group.getTitle() + position);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(MainActivity.EXTRA_KEY_ID, group.getId());
                    context.startActivity(intent);
                }
            });
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.llContainer.setVisibility(View.VISIBLE);

        }else if(group == null) {
            // A null group leaves an empty row, with both layouts hidden.
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.llContainer.setVisibility(View.GONE);
        }else{
            holder.seeMoreLayout.setVisibility(View.VISIBLE);
            holder.llContainer.setVisibility(View.GONE);

            // Opens the group list for the group's category, passing its id, its title and the
            // music resource type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GroupListActivity.class);
                    intent.putExtra(MainActivity.EXTRA_KEY_ID, group.getCategoryId());
                    intent.putExtra(GroupListActivity.EXTRA_CATEGORY_TITLE, group.getCategoryTitle());
                    intent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE, MainActivity.RESOURCE_TYPE_MUSIC);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row more than groups, matching the one-step shift in getItem.
        return groups.size()+1;
    }

    public Group getItem(int position) {
        return groups.get(position-1);
    }

    /**
     * Scales by the horizontal dpi over the 160 dpi baseline, using float division: at an xdpi of
     * 480, 74 dp becomes 222 px.
     */
    private int convertDpToPx(int dp){
        return Math.round(dp*(context.getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads the display width in pixels through the Activity's window manager and logs the
     * density.
     */
    private int getScreenWidth()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Log.d("CategoryGroupAdapter", "density - " + displaymetrics.densityDpi);
        return displaymetrics.widthPixels;
    }

    private FrameLayout.LayoutParams setFrameLayoutParams()
    {
        // Integer halving, so a 1081 px wide screen gives 540 by 540.
        int widthHeight = getScreenWidth()/2;
        Log.d("CategoryGroupAdapter", "widthHeight db - " + widthHeight);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthHeight, widthHeight);
        return params;
    }

    /**
     * Both divisions are integer divisions: a densityDpi of 420 gives a ratio of 2, so 300 px
     * becomes 150.
     */
    private int convertPxToDp(int px){
        return Math.round((px)/(context.getResources().getDisplayMetrics().densityDpi/ DisplayMetrics.DENSITY_DEFAULT));
    }
}
