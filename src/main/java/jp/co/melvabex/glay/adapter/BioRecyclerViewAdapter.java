/*
 * Shows a bio screen as a single list in which position 0 is a header with an image and a
 * description, and every later position shows one BioProfile title. getItemViewType marks row 0 as
 * the header, onCreateViewHolder picks the layout from that type, and onBindViewHolder maps row n
 * to profile n-1, which is why getItemCount adds one. Glide loads the header image as a bitmap and
 * sizes it to the screen width at its own aspect ratio. Tapping a profile row starts
 * BioProfileActivity with that profile's id and title.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.bio.BioProfileActivity;
import jp.co.melvabex.glay.model.bio.BioProfile;

public class BioRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BioRecyclerViewAdapter";
    private Context context;
    private String headerImage;
    private String headerDescription;
    private List<BioProfile> bioProfileList;
    private LayoutInflater inflater;
    /**
     * These values only need to differ: 2 marks the header and 1 every other row.
     */
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    public BioRecyclerViewAdapter(Context context, String headerImage,
            String headerDescription, List<BioProfile> bioProfileList) {
        this.context = context;
        this.headerImage = headerImage;
        this.headerDescription = headerDescription;
        this.bioProfileList = bioProfileList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than the header gets the profile row layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bio_header_row_layout, parent, false);
            return new BioHeaderViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.bio_item_row_layout, parent, false);
        return new BioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides what is filled in, and it matches the type chosen for the
        // row's position.
        if (holder instanceof BioHeaderViewHolder) {
            // With no image url, only the description is set and the image view keeps what its
            // layout shows.
            if (headerImage != null) {
                // The placeholder shows while loading and the error drawable on failure, and the
                // custom target below decides what the view finally shows.
                GlideApp.with(context).asBitmap()
                        .load(headerImage)
                        .placeholder(R.drawable.ic_no_image_330dp)
                        .error(R.drawable.ic_no_image_330dp)
                        .into(new CustomViewTarget<ImageView, Bitmap>(((BioHeaderViewHolder) holder).bioImageView) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                ((BioHeaderViewHolder) holder).bioImageView.setImageResource(R.drawable.ic_no_image_330dp);
                            }

                            // Layout params are set from the bitmap's size before the image, so
                            // the view takes the scaled height.
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ((BioHeaderViewHolder) holder).bioImageView.setLayoutParams(getTopImageLayoutParam(resource.getWidth(), resource.getHeight()));
                                ((BioHeaderViewHolder) holder).bioImageView.setImageBitmap(resource);
                            }

                            // When Glide clears this request, the view returns to the no-image
                            // drawable instead of keeping a bitmap it no longer holds.
                            @Override
                            protected void onResourceCleared(Drawable placeholder) {
                                ((BioHeaderViewHolder) holder).bioImageView.setImageResource(R.drawable.ic_no_image_330dp);
                            }
                        });
            }
            ((BioHeaderViewHolder) holder).bioDescription.setText(headerDescription);
        } else if (holder instanceof BioViewHolder) {
            ((BioViewHolder) holder).bioName.setText(bioProfileList.get(holder.getAdapterPosition() - 1).getTitle());
            // The position is read again at click time, so after rows shift the tap still maps row
            // p to profile p-1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(
                            BioProfileActivity.newIntent(
                                    context,
                                    bioProfileList.get(holder.getAdapterPosition() - 1).getId(),
                                    bioProfileList.get(holder.getAdapterPosition() - 1).getTitle()));
                }
            });
        }
    }

    /**
     * Requires the context to be an Activity for the window cast; a null context falls back to
     * match-parent width and wrap-content height.
     */
    private RelativeLayout.LayoutParams getTopImageLayoutParam(int bitmapWidth, int bitmapHeight) {
        if (context != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;
            // Keeps the aspect ratio at full screen width: a 400x300 bitmap on a screen 1080 px
            // wide gives a height of 300 * 2.7 = 810.
            int height = (int) (bitmapHeight * ((float) width / bitmapWidth));

            return new RelativeLayout.LayoutParams(width, height);
        }
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes the image a square as wide as the screen, centred horizontally, and does nothing
     * without a context.
     */
    private void prepareImageSize(ImageView bioImageView) {
        if (context != null) {
            int value = context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams param
                    = new RelativeLayout.LayoutParams(value, value);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bioImageView.setLayoutParams(param);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty profile list still shows the header; the list
        // itself must not be null.
        return bioProfileList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header, and this must agree with the minus-one offset used in
        // onBindViewHolder.
        if (position == 0) return VIEW_TYPE_HEADER;
        return VIEW_TYPE_CONTENT;
    }

    public class BioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        @BindView(R.id.bio_name)
        TextView bioName;
        OnItemClickListener listener;

        public BioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) { }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    public class BioHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.IVbio)
        ImageView bioImageView;
        @BindView(R.id.txtBio)
        TextView bioDescription;

        public BioHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
