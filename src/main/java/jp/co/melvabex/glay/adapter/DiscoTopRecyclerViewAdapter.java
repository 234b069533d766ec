/*
 * Lists discography categories as rows of type text, and tapping a row opens the single-disco
 * screen for that category. Binding sets the type label, hides the divider on the last row only,
 * and builds an intent from the entry's id and type. setDiscoList replaces the backing list and
 * redraws all rows.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.disco.single.DiscoSingleActivity;
import jp.co.melvabex.glay.model.disco.DiscographyApiResponse.Data;

public class DiscoTopRecyclerViewAdapter extends RecyclerView.Adapter<DiscoTopRecyclerViewAdapter.DiscoTopViewHolder> {

    private Context context;
    private List<Data> discoList;

    public DiscoTopRecyclerViewAdapter(Context context, List<Data> discoList
    ) {
        this.context = context;
        this.discoList = discoList;
    }

    @Override
    public DiscoTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.disco_top_item_row,parent,false);
        return new DiscoTopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoTopViewHolder holder, int position) {
        holder.txtType.setText(discoList.get(position).getType());
        // Example: with 3 entries, only position 2 hides its line. VISIBLE is set in the else
        // branch so that a recycled holder does not keep GONE from an earlier last row.
        if(position == discoList.size()-1){
            holder.line.setVisibility(View.GONE);
        } else{
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the adapter's context, using the intent that
                // DiscoSingleActivity.newIntent builds from this entry's id and type.
                context.startActivity(DiscoSingleActivity.newIntent(context, discoList.get(position).getId(),discoList.get(position).getType()));
            }
        });
    }

    public void setDiscoList(List<Data> discoList) {
        this.discoList = discoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return discoList.size();
    }

    public class DiscoTopViewHolder extends RecyclerView.ViewHolder {

        TextView txtType;
        View line;
        public DiscoTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
