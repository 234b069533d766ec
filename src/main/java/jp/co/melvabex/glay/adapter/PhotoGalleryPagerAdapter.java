/*
 * Each page is a PhotoView built on demand, filled by Glide and added to the container. The view
 * itself is the page key, so isViewFromObject compares by identity and destroyItem simply removes
 * it. Taps on any page toggle the same shared toolbar, line and save bar.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.photo.Photo;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable page per photo of the gallery. A tap on a photo hides or shows the toolbar, its
 * line and the save bar (layout1 in the gallery's root view).
 */
public class PhotoGalleryPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Photo> photoList;
    private final View root;
    private final Toolbar toolbar;
    private final View vLine;

    public PhotoGalleryPagerAdapter(Context context, List<Photo> photoList, int position, View root,
                                    Toolbar toolbar, View vLine) {
        this.context = context;
        this.photoList = photoList;
        this.root = root;
        this.toolbar = toolbar;
        this.vLine = vLine;
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the PhotoView itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        GlideApp.with(context)
                .load(photoList.get(position).getImageUrl())
                .placeholder(R.drawable.ic_no_image_330dp)
                .error(R.drawable.ic_no_image_330dp)
                .dontAnimate()
                .into(photoView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The new state is taken from the toolbar alone and applied to all three; for
                // example, a VISIBLE toolbar makes all three GONE.
                int visibility = toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                toolbar.setVisibility(visibility);
                // vLine may be null, in which case only the toolbar and the save bar toggle.
                if (vLine != null) {
                    vLine.setVisibility(visibility);
                }
                // Looked up from root on every tap rather than held as a field.
                root.findViewById(R.id.layout1).setVisibility(visibility);
            }
        });
        // The page fills the container in both directions.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
