/*
 * Lists the links of one group as text rows and opens a tapped link in a web view with tracking.
 * The list is given once at construction. onBindViewHolder writes the position into the holder
 * before calling bind. bind reads that position to fetch the link and keeps the link in the
 * holder, and onClick later uses that stored link, so a click opens the link the holder was last
 * bound to.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.link.ApiResponseLink;
import jp.co.melvabex.glay.utils.WebViewUtils;

/**
 * link item adapter
 */
public class AppsLinksItemRecyclerViewAdapter
        extends RecyclerView.Adapter<AppsLinksItemRecyclerViewAdapter.MyViewHolder> {
    private List<ApiResponseLink.Data.Links> dataLinkList;
    private Context context;

    public AppsLinksItemRecyclerViewAdapter(List<ApiResponseLink.Data.Links> datalist, Context context) {
        this.dataLinkList = datalist;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public AppsLinksItemRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apps_links_item_row_layout, parent, false);
        return new AppsLinksItemRecyclerViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppsLinksItemRecyclerViewAdapter.MyViewHolder holder, int position) {
        // bind reads this field, so it must be set before bind is called.
        holder.position = position;
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (dataLinkList == null) {
            return 0;
        }
        return dataLinkList.size();
    }

    private ApiResponseLink.Data.Links getItem(int position) {
        return dataLinkList.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvAppLink)
        TextView appLink;
        @BindView(R.id.dividerView)
        View dividerView;
        /**
         * Filled in by onBindViewHolder; bind and the divider check rely on it.
         */
        int position;
        ApiResponseLink.Data.Links dataLink;
        String url;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            // The link is kept so that onClick can reach its url and id after binding.
            dataLink = getItem(position);
            appLink.setText(dataLink.getTitle());
            // Only the final row hides its divider; with 3 links, only position 2 hides it.
            if (position == dataLinkList.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tracking label is the tracker_event_default_label string formatted with the
            // link's id, together with the fixed "sns" and 1 arguments.
            WebViewUtils.getInstance()
                    .openWebViewWithTracker(context, dataLink.getUrl(), "sns",
                            context.getString(R.string.tracker_event_default_label, dataLink.getId()),
                            1);
        }
    }
}
