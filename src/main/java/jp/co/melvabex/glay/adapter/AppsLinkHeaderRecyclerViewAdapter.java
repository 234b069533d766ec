/*
 * Shows a list of link groups, where each row holds an optional icon, a title, a divider and a
 * nested vertical list of that group's links. showLinkDataList stores the groups and redraws. Each
 * bound row looks up its icon in a title-keyed map built by the constructor and gives its own
 * links to a new AppsLinksItemRecyclerViewAdapter. Holders write dataLinkList and
 * itemRecyclerViewAdapter, which are fields shared by the whole adapter, so after binding they
 * hold the values of whichever row was bound last.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.link.ApiResponseLink;

public class AppsLinkHeaderRecyclerViewAdapter
        extends RecyclerView.Adapter<AppsLinkHeaderRecyclerViewAdapter.MyViewHolder> {
    private List<ApiResponseLink.Data> dataList;
    /**
     * Set by each row's bind, so it holds only the links of the most recently bound row.
     */
    private List<ApiResponseLink.Data.Links> dataLinkList;
    private AppsLinksItemRecyclerViewAdapter itemRecyclerViewAdapter;
    private Context context;
    /**
     * Keys are titles lowercased with spaces turned into underscores, matching the conversion done
     * in bind.
     */
    private HashMap<String, Integer> iconHashMap;

    public AppsLinkHeaderRecyclerViewAdapter(Context context) {
        this.context = context;
        prepareIcons();
    }

    /**
     * Keeps the given list reference and redraws every row; passing null leaves the list showing
     * no rows.
     */
    public void showLinkDataList(List<ApiResponseLink.Data> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private void prepareIcons() {
        iconHashMap = new HashMap<>();
        iconHashMap.put("twitter", R.drawable.twitter_icon);
        iconHashMap.put("facebook", R.drawable.facebook_icon);
        iconHashMap.put("instagram", R.drawable.instagram_icon);
        iconHashMap.put("weibo", R.drawable.weibo_icon);
        // The title "Google +" becomes "google_+" under the conversion in bind, which is why this
        // key keeps the plus sign.
        iconHashMap.put("google_+", R.drawable.sns_google);
    }

    @Override
    public AppsLinkHeaderRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apps_link_header_row_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppsLinkHeaderRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // Until showLinkDataList supplies a list there are no rows, which avoids touching a null
        // list.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imgAppIcon)
        ImageView imageAppIcon;
        @BindView(R.id.tvappTitle)
        TextView appTitle;
        @BindView(R.id.rvAppDataList)
        RecyclerView appDataListRecyclerView;
        @BindView(R.id.dividerView)
        View dividerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            // The row's current adapter position is taken from the holder itself, because
            // onBindViewHolder does not pass its position argument in.
            int position = getAdapterPosition();
            dataLinkList = dataList.get(position).getLinks();
            String title = dataList.get(position).getTitle();
            Log.d("Convert", title.replace(" ", "_").toLowerCase());
            // Example: "Twitter" becomes "twitter" and finds an icon, while a title with no entry
            // yields null and the icon is set to GONE so it takes no space.
            Integer resourceId = iconHashMap.get(title.replace(" ", "_").toLowerCase());
            if (resourceId != null) {
                imageAppIcon.setImageResource(resourceId);
                imageAppIcon.setVisibility(View.VISIBLE);
            } else {
                imageAppIcon.setVisibility(View.GONE);
            }
            appTitle.setText(dataList.get(position).getTitle());
            Log.i("title list>>", dataList.get(position).getTitle());
            // The divider shows only when the group has at least one link; a null list counts as
            // having none.
            if (dataLinkList != null && dataLinkList.size() > 0) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // A new layout manager and a new child adapter are set on every bind, because a
            // recycled holder may still be showing another group's links.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            appDataListRecyclerView.setLayoutManager(layoutManager);
            appDataListRecyclerView.setHasFixedSize(true);
            itemRecyclerViewAdapter = new AppsLinksItemRecyclerViewAdapter(dataLinkList, context);
            appDataListRecyclerView.setAdapter(itemRecyclerViewAdapter);
        }

        @Override
        public void onClick(View v) {
        }

    }
}
