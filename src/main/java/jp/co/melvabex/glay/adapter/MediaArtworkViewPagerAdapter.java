/*
 * Feeds a two-page pager. Page 0 shows the album artwork as a square sized to the screen width;
 * page 1 inflates the current-recommendations layout. The square size is computed once in the
 * constructor from the display. Both setters swap their data and call notifyDataSetChanged, and
 * because getItemPosition reports POSITION_NONE, that call makes the pager destroy and rebuild
 * every page. The context must be an Activity, since the width is read through its window manager.
 */
package jp.co.melvabex.glay.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.recommends.Streams;

import org.eclipse.paho.client.mqttv3.util.Strings;

public class MediaArtworkViewPagerAdapter extends PagerAdapter {

    /**
     * Built once and shared by every artwork view this adapter creates, so its size is fixed for
     * the adapter's lifetime.
     */
    private final ConstraintLayout.LayoutParams layoutParam;
    private Context context;
    private String artWorkUrl;
    private List<Streams> currentRecommendedList;

    public MediaArtworkViewPagerAdapter(Context context, String artWorkUrl, List<Streams> currentRecommendedList) {
        this.context = context;
        this.artWorkUrl = artWorkUrl;
        this.currentRecommendedList = currentRecommendedList;

        // Runs after context is assigned, because getScreenWidth casts it to Activity; a context
        // of another kind throws ClassCastException here.
        layoutParam = setLayoutParams();
    }

    /**
     * get screen width
     */
    private int getScreenWidth() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels of the default display.
        return displayMetrics.widthPixels;
    }

    /**
     * Set layout params(width, height)
     */
    private ConstraintLayout.LayoutParams setLayoutParams() {
        int screenWidth = getScreenWidth();
        // Width and height both take the screen width, so on a display 1080 pixels wide the
        // artwork is 1080 by 1080.
        return new ConstraintLayout.LayoutParams(screenWidth, screenWidth);
    }

    /**
     * set new url
     */
    public void setArtWorkUrl(String artWorkUrl) {
        this.artWorkUrl = artWorkUrl;
        notifyDataSetChanged();
    }

    /**
     * set new Current recommended list
     */
    public void setCurrentRecommendedList(List<Streams> currentRecommendedList) {
        this.currentRecommendedList = currentRecommendedList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View layoutView;

        // Only positions 0 and 1 are requested, since getCount returns 2.
        switch (position) {
            case 0:
                layoutView = LayoutInflater.from(context).inflate(R.layout.album_artwork, container, false);

                final ImageView artwork = layoutView.findViewById(R.id.ivAlbumArtwork);

                // Applies the shared square params in place of those the layout was inflated with.
                artwork.setLayoutParams(layoutParam);

                //load artwork if not empty
                if (!Strings.isEmpty(artWorkUrl)) {
                    Picasso.with(context).load(artWorkUrl)
                            .placeholder(R.drawable.ic_no_image_330dp)
                            .error(R.drawable.ic_no_image_330dp)
                            .into(artwork);
                }
                Log.d("AlbumArtwork", "" + artWorkUrl);
                break;
            case 1:
                layoutView = LayoutInflater.from(context).inflate(R.layout.current_recommened, container, false);
                RecyclerView rvRecommendList = layoutView.findViewById(R.id.rvCurrentRecommend);
                // Only logs the list's size, so the list must not be null when this page is built.
                Log.d("CurrentRecommend", "" + currentRecommendedList.size());
                break;
            default:
                layoutView = LayoutInflater.from(context).inflate(R.layout.current_recommened, container, false);
                break;
        }

        // The pager expects instantiateItem to add the page itself. The same view is returned as
        // the key that isViewFromObject compares by identity.
        container.addView(layoutView);
        return layoutView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Casts the key to ConstraintLayout, so each page layout's root view must be one.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Fixed at two pages whatever the recommended list holds.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key is its own root view, so reference equality is enough.
        return view == object;
    }
}
