/*
 * Holds the loading row of a RecyclerView list (a container, a progress bar and a text view),
 * which ButterKnife.bind fills from itemView in the constructor so the fields are usable as soon
 * as the holder exists.
 */
package jp.co.melvabex.glay.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llProgressLoading;

    public ProgressBar listProgress;

    public TextView tvLoading;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
