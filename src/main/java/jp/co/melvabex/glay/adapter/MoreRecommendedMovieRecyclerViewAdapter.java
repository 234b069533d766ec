/*
 * Lists further recommended movies as rows with artwork, title and a play icon, and reports taps
 * through ItemClickListener. The list is held by reference and replaced through
 * setMoreRecommendedMovieList. On each bind, the row's item id is compared with the current item
 * of the shared MoviePlaylistManager, and the row for the playing movie loses its play icon and
 * click handling. Two holder kinds exist, chosen from getItemViewType in onCreateViewHolder; a
 * loading row's spinner is hidden once its position reaches totalSize.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;

public class MoreRecommendedMovieRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        /**
         * Receives the item id narrowed to int, the adapter position, and that item's artwork URL
         * and title.
         */
        void OnItemClick(int mediaItemId, int position,String otherRecommendedArtworkUrl,String otherRecommendedTitle);
    }

    ItemClickListener listener;
    private final Context context;
    private List<MediaItem> movieList;
    /**
     * Taken from App once. Its current item is read on every bind, so when the playing item
     * changes, rows reflect it only after a notify.
     */
    private final MoviePlaylistManager playlistManager;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    /**
     * Expected total item count, set by callers. Loading rows at or past it hide their spinner;
     * zero keeps the spinner visible.
     */
    private int totalSize;
    private long movieId;

    public MoreRecommendedMovieRecyclerViewAdapter(Context context, List<MediaItem> movieList, ItemClickListener listener) {
        this.context = context;
        this.movieList = movieList;
        this.listener = listener;
        playlistManager = App.getMoviePlaylistManager();

    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
        notifyDataSetChanged();
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llProgressLoading;
        ProgressBar listProgress;
        TextView tvLoading;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            //ButterKnife bind
            ButterKnife.bind(this, itemView);
        }
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGroupImage;
        TextView tvGrouptitle;
        ImageView playIcon;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the same list as onBindViewHolder, so the count and the bound contents stay in
        // step.
        return movieList.size();
    }

    public MediaItem getItem(int position) {
        return movieList.get(position);
    }

    public void setMoreRecommendedMovieList(List<MediaItem> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions (row 3 has id 3), so an id follows the slot, not the item in it.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // VIEW_TYPE_LOADING yields the spinner row; any other value, including VIEW_TYPE_CONTENT,
        // yields a movie row.
        if (viewType == VIEW_TYPE_LOADING) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.more_recommend_loading_view_layout, parent, false);
            return new LoadingViewHolder(view1);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.more_recommended_movie_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleViewHolder) {

            SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
            simpleViewHolder.tvGrouptitle.setText(movieList.get(position).getTitle());

            // fit waits for the image view's measured size and centerCrop fills it, cropping the
            // edges. The 80dp placeholder shows while loading and on error.
            Picasso.with(context).load(movieList.get(position).getArtworkUrl())
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .error(R.drawable.ic_no_image_80dp)
                    .centerCrop()
                    .fit()
                    .into(simpleViewHolder.ivGroupImage);

            // The currently playing item is not clickable
            if ((playlistManager.getCurrentItem() != null) && (movieList.get(position).getId() == playlistManager.getCurrentItem().getId())) {
                // Both the listener and clickability are cleared, because a recycled view may
                // still carry a handler from the row it showed before.
                simpleViewHolder.playIcon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            } else {

                simpleViewHolder.playIcon.setVisibility(View.VISIBLE);
                // Restores clickability that an earlier bind of this recycled view may have turned
                // off.
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the item at the bind-time position when tapped. Its long id is
                        // cast to int to fit the listener's signature.
                        listener.OnItemClick((int) movieList.get(position).getId(), position, movieList.get(position).getArtworkUrl(),movieList.get(position).getTitle());
                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Example: with totalSize 20, position 20 hides the spinner and position 5 shows it;
            // with totalSize 0 the spinner always shows.
            if ((position >= totalSize) && (totalSize > 0)) {
                LoadingViewHolder simpleViewHolder = (LoadingViewHolder) holder;
                simpleViewHolder.llProgressLoading.setVisibility(View.GONE);
                simpleViewHolder.listProgress.setVisibility(View.GONE);
                Log.d("Position greter", "" + position);
            } else {
                LoadingViewHolder simpleViewHolder = (LoadingViewHolder) holder;
                simpleViewHolder.llProgressLoading.setVisibility(View.VISIBLE);
                simpleViewHolder.listProgress.setVisibility(View.VISIBLE);
                Log.d("Position", "" + position);
            }
            Log.d("Position", "totalsize" + totalSize);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports VIEW_TYPE_CONTENT, so onCreateViewHolder builds a
        // SimpleViewHolder for each row.
        return VIEW_TYPE_CONTENT;
    }
}
