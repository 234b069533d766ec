/*
 * Shows a fixed list of bio links as title rows, and tapping a row opens that link's url in a web
 * view with tracking. The list and a click listener are taken in the constructor. Each bind sets
 * the row's title and attaches a click handler that holds the position being bound.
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
import jp.co.melvabex.glay.model.bio.Link;
import jp.co.melvabex.glay.utils.WebViewUtils;

public class BioProfileRecyclerViewAdapter
        extends RecyclerView.Adapter<BioProfileRecyclerViewAdapter.BioProfileViewHolder> {
    OnItemClickListener listener;
    /**
     * The context this adapter was constructed with.
     */
    private Context context;
    private static final String TAG = "BioProfileRecyclerViewAdapter";
    private String bioProfileTitle;
    private List<Link> bioProfileList;

    private int bioProfileID;

    public BioProfileRecyclerViewAdapter(Context context, List<Link> bioProfileList,
            OnItemClickListener listener) {
        this.context = context;
        this.bioProfileList = bioProfileList;
        this.listener = listener;
    }

    @Override
    public BioProfileViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the stored context rather than the parent's context, so the constructor's
        // context must be able to inflate layouts.
        View itemView = LayoutInflater.from(context).inflate(R.layout.bio_profile_row_layout, parent, false);
        return new BioProfileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BioProfileViewHolder viewHolder, int i) {
        viewHolder.tvRecname.setText(bioProfileList.get(i).getTitle());
        // The lambda captures i, the position at bind time, so the url is read from that index
        // when the row is clicked.
        viewHolder.itemView.setOnClickListener(v -> {
            goToDefaultActivity(bioProfileList.get(i).getLink());
        });
    }

    public class BioProfileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRecName)
        TextView tvRecname;

        public BioProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return bioProfileList.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private void goToDefaultActivity(String url) {
        // Tracking uses the fixed "bioMember" value with an empty string, unlike the link item
        // adapter, which formats a label from the link id.
        WebViewUtils.getInstance().openWebViewWithTracker(context, url, "bioMember", "", 1);
    }
}
