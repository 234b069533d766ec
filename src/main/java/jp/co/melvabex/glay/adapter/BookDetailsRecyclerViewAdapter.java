/*
 * Shows book pages in a RecyclerView, one PhotoView per Pages item, loading each page's image URL
 * through Glide as a bitmap while a progress bar spins. onBindViewHolder shows the bar and starts
 * the load into a target built by getTarget, whose callbacks put the bitmap in the view and hide
 * the bar on success or failure. Taps on the row and on the zoomable photo both go to the one
 * OnImageTapListener, and setPagesList swaps the backing list and rebinds every row.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.book.Pages;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BookDetailsRecyclerViewAdapter extends RecyclerView.Adapter<BookDetailsRecyclerViewAdapter.BookDetailsViewHolder> {
    /**
     * Used to inflate rows and start Glide loads; getScreenWidth and getScreenHeight cast it to
     * Activity, so they need an Activity context.
     */
    private  Context context;
    /**
     * Holds one row per element; setPagesList replaces it and getItemCount reads its size.
     */
    private List<Pages> pageList;
    private OnImageTapListener listener;

    public BookDetailsRecyclerViewAdapter(Context context, List<Pages> pages, OnImageTapListener listener) {
        this.context = context;
        this.pageList  = pages;
        this.listener = listener;
    }

    private int getScreenWidth()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
    private int getScreenHeight()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Sizes RelativeLayout params to the full display, for example 1080 by 1920 on a 1080 by 1920
     * screen.
     */
    private RelativeLayout.LayoutParams setFrameLayoutParams()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
        return params;
    }


    public class BookDetailsViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imgPages)
        PhotoView imgPages;

        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        public BookDetailsViewHolder(View itemView) {
            super(itemView);
            // Fills imgPages and progressBar through the generated binder; a row layout missing
            // either id fails here.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public BookDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pages_item, parent, false);
        return new BookDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookDetailsViewHolder holder, int position) {
        // Set on every bind, as holders are reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageTap();
            }
        });

        // With a null or empty URL nothing is loaded. Any earlier request on the holder is
        // cleared, the no-image drawable is shown and the progress bar is hidden.
        if (!TextUtils.isEmpty( pageList.get(position).getImage_url() )) {
            // The bar stays visible until the target reports the bitmap or a failure.
            setLoading(holder.progressBar, View.VISIBLE);
            // asBitmap matches the Bitmap type of the custom target that receives the result.
            GlideApp.with(context)
                    .asBitmap()
                    .load(pageList.get(position).getImage_url())
                    .error(R.drawable.ic_no_image_330dp)
                    .placeholder(R.drawable.ic_no_image_330dp)
                    .dontAnimate()
                    .into(getTarget(holder.imgPages, holder.progressBar));
        } else {
            GlideApp.with(context).clear(holder.imgPages);
            holder.imgPages.setImageResource(R.drawable.ic_no_image_330dp);
            setLoading(holder.progressBar, View.GONE);
        }

        // PhotoView reports taps on the image through this attacher callback, so the same listener
        // is wired here as well as on the row.
        holder.imgPages.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                listener.onImageTap();
            }
        });

    }

    private CustomViewTarget<ImageView, Bitmap> getTarget(ImageView imageView, ProgressBar progressBar){
        return new CustomViewTarget<ImageView, Bitmap>(imageView) {

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // When Glide releases the bitmap, for instance when the holder's request is
                // cleared, the view falls back to the no-image drawable rather than keeping the
                // released bitmap.
                imageView.setImageResource(R.drawable.ic_no_image_330dp);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                setLoading(progressBar, View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                setLoading(progressBar, View.GONE);
            }
        };
    }
    private void setLoading(ProgressBar mProgressBar, int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    /**
     * The list is taken as given, not copied, and every visible row is rebound.
     */
    public void setPagesList(List<Pages> pageList) {
        this.pageList = pageList;
        notifyDataSetChanged();
    }

    /**
     * Carries no position, so the receiver learns only that some page was tapped.
     */
    public interface OnImageTapListener{
        public void onImageTap();
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }
}
