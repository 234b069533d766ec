/*
 * Feeds a RecyclerView with photo thumbnails followed by one trailing loading row. getItemCount
 * always adds that row when the list is non-null, and hasMoreData decides whether its progress
 * views are visible. Each thumbnail gets shared square layout params based on the screen width. A
 * tap reports the photo and its current position to the listener.
 */
package jp.co.melvabex.glay.photo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    private Context context;
    private List<Photo> photoList;
    private OnPhotoClickListener listener;
    private int totalSize;
    private boolean hasMoreData;
    /**
     * Computed once in the constructor and applied to every photo holder's image.
     */
    private final FrameLayout.LayoutParams layoutParams;

    public interface OnPhotoClickListener {
        void OnClickPhoto(Photo photo, int position);
    }

    /**
     * context must be an Activity, because getScreenWidth casts it to read the display metrics.
     */
    public PhotoAdapter(Context context, List<Photo> photoList, OnPhotoClickListener listener) {
        this.context = context;
        this.photoList = photoList;
        this.listener = listener;
        layoutParams = setFrameLayoutParams();
    }

    private int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    private FrameLayout.LayoutParams setFrameLayoutParams() {
        // Example: a 1080-pixel-wide screen gives 360, so each image is 350 by 350 pixels.
        int imagewidth = getScreenWidth() / 3;
        return new FrameLayout.LayoutParams(imagewidth - 10, imagewidth - 10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        View view;

        if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            itemViewHolder = new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.disco_single_item_row, parent, false);
            itemViewHolder = new PhotoViewHolder(view);
        }
        return itemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from photoList.size() onward are the loading row. With 10 photos, positions 0
        // to 9 are content and position 10 is loading.
        return position >= photoList.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_CONTENT;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bind();
        } else if (holder instanceof LoadingViewHolder){
            // Without more data, the footer row stays in the list but its progress views are
            // hidden.
            if (!hasMoreData) {
                // hide the progress bar
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
                Log.d("Position greater", position + "");
            } else {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
                Log.d("PlaylistRecyclerView", holder.getAdapterPosition() + "");
            }
        }
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
        // Replaces the list reference and redraws everything; there is no item-level change
        // notification.
        notifyDataSetChanged();
    }

    private Photo getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all; otherwise the extra row means even an empty list
        // shows the footer.
        return photoList == null? 0 : photoList.size() + 1;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        Photo photo;
        ImageView imgDiscoSingle;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            imgDiscoSingle.setLayoutParams(layoutParams);
        }

        public void bind() {
            // The position is read at bind time to pick the photo shown and reported on click.
            photo = getItem(getAdapterPosition());

            GlideApp.with(context)
                    .load(photo.getThumbnailUrl())
                    .placeholder(R.drawable.ic_no_image_80dp)
                    .error(R.drawable.ic_no_image_80dp)
                    .dontAnimate()
                    .into(imgDiscoSingle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so it reflects any moves since
                    // binding.
                    listener.OnClickPhoto(photo, getAdapterPosition());
                }
            });
        }

    }
}
