/*
 * Shows beacons as cells, one per BeaconData entry, where each cell's content depends on the
 * entry's status and index 4 is always a star cell. Cell size is computed once from the screen
 * width in the constructor and applied to each new view holder. Callers replace the whole list
 * with setBeaconData or one entry with updateData; updateData maps a beacon position to a list
 * index and refreshes the star when every other entry has reached status 10. Tapping a status 1
 * cell reports its beacon id through OnBeaconClickListener.
 */
package jp.co.melvabex.glay.beacon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.beacon.BeaconData;

public class BeaconAdapter extends RecyclerView.Adapter<BeaconAdapter.BeaconViewHolder> {
    private OnBeaconClickListener listener;
    private Context context;
    private List<BeaconData> beaconDataList;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * List index reserved for the star cell; neither onBindViewHolder nor isActivatedAll reads the
     * status stored at this index.
     */
    private static final int STAR_POSITION = 4;

    public BeaconAdapter(Context context, OnBeaconClickListener listener, List<BeaconData> beaconDataList) {
        this.context = context;
        this.listener = listener;
        layoutParams = setFrameLayoutParams();
        this.beaconDataList = beaconDataList;
    }

    public interface OnBeaconClickListener {
        void OnClickBeacon(int beaconId);
    }

    /**
     * The context is cast to Activity here, so the adapter needs an Activity context.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private FrameLayout.LayoutParams setFrameLayoutParams() {
        // Each side is a third of the screen width minus 48 pixels: a 1080-pixel screen gives 360,
        // so each cell is 312 by 312.
        int size = getScreenWidth() / 3;
        return new FrameLayout.LayoutParams(size - 48, size - 48);
    }

    @NonNull
    @Override
    public BeaconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflaterView = LayoutInflater.from(context).inflate(R.layout.beacon_item, parent, false);
        return new BeaconViewHolder(inflaterView);
    }


    @Override
    public void onBindViewHolder(@NonNull final BeaconViewHolder holder, int position) {
        Log.d("Beacon_", "Position_" + position);

        // The branch is chosen by the holder's current adapter position, which for a freshly bound
        // holder matches position.
        if (holder.getAdapterPosition() == STAR_POSITION) {
            // A recycled holder may still carry a Glide request, an image and a spinner from
            // another cell, so all of these are cleared before the star is drawn.
            GlideApp.with(this.context).clear(holder.beacon_ImgV);
            holder.beacon_ImgV.setImageDrawable(null);
            setLoading(holder.progressBar, View.GONE);
            holder.beaconTxt.setText("");
            holder.beaconTxt.setVisibility(View.GONE);
            holder.beacon_ImgV.setBackground(context.getResources().getDrawable(R.drawable.star));
            holder.beacon_ImgV.setVisibility(View.VISIBLE);
            holder.beacon_whiteImgV.setVisibility(View.GONE);
            // The star switches to the complete version only when isActivatedAll holds.
            if (isActivatedAll()) {
                holder.beacon_ImgV.setBackground(context.getResources().getDrawable(R.drawable.complete_star));
            } else {
                holder.beacon_ImgV.setBackground(context.getResources().getDrawable(R.drawable.star));
            }
        } else {
            // Shared resets for recycled holders (black background, hidden white overlay) run
            // before the status branch sets the rest.
            holder.beacon_ImgV.setBackgroundResource(R.color.color_black);
            holder.beacon_whiteImgV.setVisibility(View.GONE);
            // Only a found (status 1) cell can be touched; a rebound holder drops its old listener.
            holder.beaconTxt.setOnClickListener(null);
            switch (beaconDataList.get(holder.getAdapterPosition()).getStatus()) {

                // Any status other than 1 or 10 shows the cell number, which is the index plus
                // one: index 0 shows 1 and index 5 shows 6.
                default:
                    holder.beaconTxt.setVisibility(View.VISIBLE);
                    holder.beacon_ImgV.setBackgroundResource(R.color.color_black);
                    holder.beacon_ImgV.setVisibility(View.GONE);
                    holder.beaconTxt.setText(String.valueOf(holder.getAdapterPosition() + 1));
                    holder.beaconTxt.setBackground(context.getResources().getDrawable(R.drawable.beacon_item));
                    break;


                case 10:
                    holder.beaconTxt.setText("");
                    holder.beaconTxt.setVisibility(View.GONE);
                    holder.beacon_ImgV.setBackgroundResource(R.color.color_black);
                    holder.beacon_ImgV.setVisibility(View.VISIBLE);
                    // When there is a media URL, the spinner shows until Glide reports success or
                    // failure; both listener methods return false, so Glide still applies its own
                    // result or error drawable.
                    if (!TextUtils.isEmpty(beaconDataList.get(holder.getAdapterPosition()).getMedia())) {
                        setLoading(holder.progressBar, View.VISIBLE);
                        GlideApp.with(this.context)
                                .load(beaconDataList.get(holder.getAdapterPosition()).getMedia())
                                .centerCrop()
                                .placeholder(R.drawable.ic_beacon_no_image)
                                .error(R.drawable.ic_beacon_no_image)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        setLoading(holder.progressBar, View.GONE);
                                        holder.beacon_ImgV.setImageResource(R.drawable.ic_beacon_no_image);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        setLoading(holder.progressBar, View.GONE);
                                        return false;
                                    }

                                }).into(holder.beacon_ImgV);
                    } else {
                        // Without media, any pending load for this view is cancelled, so a
                        // recycled holder cannot later receive another cell's image.
                        GlideApp.with(this.context).clear(holder.beacon_ImgV);
                        setLoading(holder.progressBar, View.GONE);
                        holder.beacon_ImgV.setImageResource(R.drawable.ic_beacon_no_image);
                    }
                    break;

                case 1: // Activate
                    // The white overlay blinks: alpha goes from 1 to 0 in 800 ms and back,
                    // repeating without end.
                    Animation animation = new AlphaAnimation(1.00f, 0.00f); // Change alpha from fully visible to invisible
                    animation.setDuration(800);
                    animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
                    animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
                    animation.setRepeatMode(Animation.REVERSE);

                    holder.beaconTxt.setVisibility(View.VISIBLE);
                    holder.beacon_ImgV.setBackgroundResource(R.color.color_black);
                    holder.beacon_ImgV.setVisibility(View.GONE);
                    holder.beacon_whiteImgV.setVisibility(View.VISIBLE);
                    holder.beacon_whiteImgV.setBackground(context.getResources().getDrawable(R.drawable.beacon_item_white));
                    holder.beacon_whiteImgV.setAnimation(animation);
                    holder.beaconTxt.setBackground(context.getResources().getDrawable(R.drawable.touch));
                    holder.beaconTxt.setText("");
                    holder.beaconTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time, so the reported id follows the
                            // entry this holder now shows; the touch text is then hidden.
                            listener.OnClickBeacon(beaconDataList.get(holder.getAdapterPosition()).getBeacon_id());
                            holder.beaconTxt.setVisibility(View.GONE);
                        }
                    });
                    break;

            }
        }

    }


    private void setLoading(ProgressBar progressBar, int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Keeps the given list reference itself rather than a copy, and redraws every cell.
     */
    public void setBeaconData(List<BeaconData> beaconData) {
        this.beaconDataList = beaconData;
        notifyDataSetChanged();
    }

    public void updateData(BeaconData beaconData) {
        // Beacon positions 1 to 4 map to indexes 0 to 3, and positions 5 and up map to the same
        // number, so index 4 (the star) is skipped: position 3 updates index 2 and position 6
        // updates index 6.
        if (beaconData.getPosition() < 5) {
            beaconDataList.set(beaconData.getPosition() - 1, beaconData);
            notifyItemChanged(beaconData.getPosition() - 1);
        } else {
            beaconDataList.set(beaconData.getPosition(), beaconData);
            notifyItemChanged(beaconData.getPosition());
        }
        // The star cell is redrawn only when this update leaves every non-star entry at status 10.
        if (isActivatedAll()) {
            notifyItemChanged(STAR_POSITION);
        }
    }

    private boolean isActivatedAll() {
        // Requires exactly nine entries with every entry except the star at status 10; any other
        // list size counts as not complete.
        if (beaconDataList.size() != 9) {
            return false;
        }
        for (int i = 0; i < beaconDataList.size(); i++) {
            if (i != STAR_POSITION) {
                if (beaconDataList.get(i).getStatus() != 10) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return beaconDataList.size();
    }

    public class BeaconViewHolder extends RecyclerView.ViewHolder {

        TextView beaconTxt;

        ImageView beacon_ImgV;

        ProgressBar progressBar;

        ImageView beacon_whiteImgV;



        public BeaconViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every holder's three views share the single LayoutParams instance built in the
            // constructor.
            beaconTxt.setLayoutParams(layoutParams);
            beacon_ImgV.setLayoutParams(layoutParams);
            beacon_whiteImgV.setLayoutParams(layoutParams);
        }
    }

}
