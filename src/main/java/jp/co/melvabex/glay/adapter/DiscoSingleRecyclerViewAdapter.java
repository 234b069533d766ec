/*
 * Shows discography covers in a RecyclerView, each as a square about a third of the screen wide.
 * The square size is computed once in the constructor from the display metrics and shared by every
 * view holder, which applies it right after ButterKnife binds the image. Binding loads each cover
 * through Glide, and taps pass the item and its position to the listener. setDiscoList swaps the
 * backing list and redraws all rows.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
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
import jp.co.melvabex.glay.model.disco.Discography;

public class DiscoSingleRecyclerViewAdapter extends RecyclerView.Adapter<DiscoSingleRecyclerViewAdapter.DiscoTopViewHolder> {

    /**
     * A single params object holds the square size for every cover image and is fixed when the
     * adapter is built.
     */
    private final FrameLayout.LayoutParams layoutParams;
    private Context context;
    private List<Discography> discoList;
    private OnDiscoSingleClickListener listener;

    public DiscoSingleRecyclerViewAdapter(Context context, List<Discography> discoList, OnDiscoSingleClickListener listener
    ) {
        this.context = context;
        this.discoList = discoList;
        this.listener = listener;
        layoutParams = setFrameLayoutParams();
    }

    private int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private FrameLayout.LayoutParams setFrameLayoutParams(){
        // Example: a 1080 px wide screen gives 1080 / 3 = 360, and each side of the image becomes
        // 350 px.
        int allWidth = getScreenWidth() / 3;
        return new FrameLayout.LayoutParams(allWidth - 10, allWidth - 10);
    }

    @Override
    public DiscoTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.disco_single_item_row,parent,false);
        return new DiscoTopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoSingleRecyclerViewAdapter.DiscoTopViewHolder holder, int position) {
        // The no-image drawable shows while loading and on failure, and dontAnimate skips the
        // crossfade, so recycled rows swap images at once.
        GlideApp.with(context)
                .load(discoList.get(position).getImage())
                .placeholder(R.drawable.ic_no_image_80dp)
                .error(R.drawable.ic_no_image_80dp)
                .dontAnimate()
                .into(holder.imgDiscoSingle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickDiscoSingle(discoList.get(position), position);
            }
        });
    }

    public void setDiscoList(List<Discography> discoList) {
        this.discoList = discoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return discoList.size();
    }

    public class DiscoTopViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDiscoSingle;

        public DiscoTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must run after ButterKnife.bind, because imgDiscoSingle is null until binding
            // fills it; every holder shares the same params object.
            imgDiscoSingle.setLayoutParams(layoutParams);
        }
    }

    public interface OnDiscoSingleClickListener {
        void OnClickDiscoSingle(Discography data, int position);
    }
}
