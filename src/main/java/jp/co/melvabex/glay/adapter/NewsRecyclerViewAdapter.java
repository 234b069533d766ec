/*
 * Rows come from the news list plus one extra row at its end, the loading row, whose progress bar
 * is shown or hidden from the hasMoreData flag each time that row is bound. The view type is
 * chosen by position alone: any index at or past the list size is the loading row. Replacing the
 * list refreshes every row, while changing the flag does not trigger a refresh on its own.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.news.News;
import jp.co.melvabex.glay.news.NewsDetailsActivity;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

/**
 * News rows (image, title, date) followed by one loading row, shown while more data is expected.
 * A row opens the news detail.
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final Context context;
    private List<News> newsList;
    private boolean hasMoreData;

    public NewsRecyclerViewAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
        // Whole-list refresh: every row, including the loading row, is rebound.
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMoreData) {
        // No notify here, so the new flag is only seen when the loading row is next bound, for
        // instance after setNewsList.
        this.hasMoreData = hasMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are content and position 3 is the loading row.
        return position >= newsList.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_view_layout, parent, false));
        }
        return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bind(newsList.get(position));
        } else {
            ((LoadingViewHolder) holder).llProgressLoading.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the loading row; otherwise there is one more
        // row than there are items.
        return newsList == null ? 0 : newsList.size() + 1;
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgNews;
        final TextView txtTitle;
        final TextView txtReleaseDate;

        NewsViewHolder(View itemView) {
            super(itemView);
            imgNews = itemView.findViewById(R.id.imgNews);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtReleaseDate = itemView.findViewById(R.id.txtReleaseDate);
        }

        void bind(final News news) {
            // The same drawable stands in while loading and on failure, and dontAnimate turns off
            // Glide's transition when a row is rebound.
            GlideApp.with(context)
                    .load(news.getImage())
                    .placeholder(R.drawable.ic_no_image_news)
                    .error(R.drawable.ic_no_image_news)
                    .dontAnimate()
                    .into(imgNews);
            txtTitle.setText(news.getTitle());
            txtReleaseDate.setText(TimeUtils.convertDateWithDottedFormat(news.getRelease_date()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the detail screen by the news id captured at bind time, so a
                    // recycled row opens the item it currently shows.
                    context.startActivity(NewsDetailsActivity.newIntent(context, news.getId()));
                }
            });
        }
    }
}
