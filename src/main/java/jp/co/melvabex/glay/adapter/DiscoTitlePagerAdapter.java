/*
 * Pages through discography entries in a ViewPager, one full-width page per entry. instantiateItem
 * inflates a page, makes its cover a square as wide as the screen, and fills the cover, titles,
 * formatted release date and description from the entry at that position. It shows or hides the
 * bottom area by the shared bottomVisible flag and adds the page to the container. destroyItem
 * removes pages again, and tapping the detail text hands the entry to the listener.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.disco.Discography;
import jp.co.melvabex.glay.utils.TimeUtils;

import timber.log.Timber;

public class DiscoTitlePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Discography> discoList;
    private boolean bottomVisible = false;
    private final DiscoTitleListener discoTitleListener;

    public interface DiscoTitleListener {
        void onClickTitleDetail(Discography disco);
    }

    public DiscoTitlePagerAdapter(Context context, DiscoTitleListener discoTitleListener, List<Discography> discographies, boolean bottomVisible) {
        // Stores the application context rather than the one passed in; it is used for inflation,
        // Glide requests and string resources.
        this.context = context.getApplicationContext();
        this.discoList = discographies;
        this.bottomVisible = bottomVisible;
        this.discoTitleListener = discoTitleListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.disco_title_item, container, false);
        ImageView imgDisco = itemView.findViewById(R.id.imgDisco);
        TextView txtPreTitle = itemView.findViewById(R.id.txtPreTitle);
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtReleaseDate = itemView.findViewById(R.id.txtReleaseDate);
        TextView txtDescription = itemView.findViewById(R.id.txtDescription);
        TextView txtDetail = itemView.findViewById(R.id.txtDetail);
        View bottomView = itemView.findViewById(R.id.bottomView);

        // The layout params are replaced before the image loads, so the view is already a centered
        // width-by-width square.
        prepareImageSize(imgDisco);

        GlideApp.with(context)
                .load(discoList.get(position).getImage())
                .placeholder(R.drawable.ic_no_image_330dp)
                .error(R.drawable.ic_no_image_330dp)
                .dontAnimate()
                .into(imgDisco);
        txtPreTitle.setText(discoList.get(position).getPre_title());
        txtTitle.setText(discoList.get(position).getTitle());
        // The release value is formatted by TimeUtils and passed as the argument of the
        // release_date string resource.
        txtReleaseDate.setText(context.getString(R.string.release_date, TimeUtils.convertDateWithSelectorFormat(discoList.get(position).getRelease())));
        txtDescription.setText(discoList.get(position).getDescription());
        // The lambda captures this page's position, so a tap reports the entry that was at that
        // index when the page was built.
        txtDetail.setOnClickListener(v -> discoTitleListener.onClickTitleDetail(discoList.get(position)));

        // Both branches set the visibility explicitly, so each new page follows the current flag.
        if (bottomVisible) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        // The page is added here and returned as its own key; isViewFromObject relies on that
        // identity, and destroyItem casts the key back to a View to remove it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return discoList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so a view matches a key only when they are the same object.
        return view == object;
    }

    private void prepareImageSize(ImageView imageView) {
        // The width comes from the application resources' display metrics in pixels; for example,
        // 1080 px gives a 1080 x 1080 image.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        Timber.tag("Screen Width").e("pixel = %s", width);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, width);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(rlParams);
    }

    public void setDiscoList(List<Discography> discoList) {
        this.discoList = discoList;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag that instantiateItem reads, then notifies the pager of the change.
     */
    public void updateBottomView(boolean visibility) {
        bottomVisible = visibility;
        notifyDataSetChanged();
    }
}
