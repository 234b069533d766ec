/*
 * Shows Streams thumbnails followed by one extra trailing row that serves as a loading footer.
 * getItemCount adds one to the list size, and getItemViewType marks the position just past the
 * last stream as loading, so the last position is always the footer. The footer's progress views
 * are shown or hidden from hasMoreData, which the caller sets. Content rows load the small image
 * through GlideApp. The constructor measures the screen through the context, so the context must
 * be an Activity.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

public class RecommendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * LOADING marks the trailing footer row and CONTENT marks every stream row.
     */
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_CONTENT = 0;
    private List<Streams> streamsList;
    private final FrameLayout.LayoutParams layoutParams;

    private Context context;

    /**
     * Defaults to false, so the footer's progress views stay hidden until setHasMoreData(true) is
     * called before the footer binds.
     */
    private boolean hasMoreData;
    private int totalSize;


    public RecommendsListAdapter(Context context, List<Streams> streamsList) {
        this.context = context;
        this.streamsList = streamsList;
        this.layoutParams = setFrameLayoutParams();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false);
            RecyclerView.ViewHolder holder = new LoadingViewHolder(view);
            return holder;
        } else if (viewType == VIEW_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_recommends_items, parent, false);
            RecyclerView.ViewHolder holder = new RecommendsViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; a content holder gets its
        // Streams assigned before bind, because bind reads it to load the image.
        if (holder instanceof RecommendsViewHolder) {
            ((RecommendsViewHolder) holder).streams = getItem(position);
            ((RecommendsViewHolder) holder).bind();
        } else if (holder instanceof LoadingViewHolder) {
            // The footer row always exists, so when no more data is expected its views are hidden
            // with GONE instead of the row being removed.
            if (!hasMoreData) {

                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);

                Log.d("Position greater", "" + position);
            } else {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
                Log.d("StremList", "" + holder.getAdapterPosition());
            }

        }
    }


    @Override
    public int getItemCount() {
        // One extra position is reserved for the footer: 20 streams give 21 rows with position 20
        // as the footer, an empty list gives only the footer, and a null list gives no rows.
        return streamsList == null ? 0 : streamsList.size() + 1;
    }

    //Customizing layout params: a square of a third of the screen width, less 10 pixels
    private FrameLayout.LayoutParams setFrameLayoutParams() {
        int value = 3;
        // Integer division truncates: a 1080 px wide screen gives 360 and so a 350 px square,
        // while 1000 px gives 333 and a 323 px square.
        int width = getScreenWidth() / value;
        int size = width - (10);
        return new FrameLayout.LayoutParams(size, size);
    }

    //Finding the width of the screen
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Not reached with a null list, because getItemCount then returns 0; position equal to the
        // size is the footer.
        if (position >= streamsList.size()) {
            viewType = VIEW_TYPE_LOADING;
        } else {
            viewType = VIEW_TYPE_CONTENT;
        }
        return viewType;
    }

    private Streams getItem(int i) {
        return streamsList.get(i);
    }

    public void setStreamsList(List<Streams> streamsList) {
        // Only swaps the reference and sends no change notification.
        this.streamsList = streamsList;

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

    public class RecommendsViewHolder extends RecyclerView.ViewHolder {


        ImageView ivRecommendImage;
        TextView tvRecommendTitle;
        Streams streams;

        public RecommendsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            // dontAnimate sets the image without a crossfade; the no-image drawable shows while
            // the image loads and if loading fails.
            GlideApp.with(context).load(streams.getSmall_image_url()).placeholder(R.drawable.ic_no_image_80dp).error(R.drawable.ic_no_image_80dp).dontAnimate().into(ivRecommendImage);
        }
    }
}
