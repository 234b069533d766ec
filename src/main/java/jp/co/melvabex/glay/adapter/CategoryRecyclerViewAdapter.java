/*
 * Wraps a base adapter in one list that can hold a top image header at position 0, titled section
 * rows at chosen positions, and a loading row at the last position. setSections sorts the sections
 * and stores each one under its shifted display position in a SparseArray. getItemViewType,
 * onBindViewHolder and the two position converters read that array to tell section rows from base
 * rows and to map a display position back to the base adapter. Base view types are shifted up by
 * one on the way out and back down in onCreateViewHolder, and every change in the base adapter
 * triggers a full refresh.
 */
package jp.co.melvabex.glay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.viewholder.LoadingViewHolder;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * HEADER_TYPE and SECTION_TYPE sit at -1 and 0, and getItemViewType returns base types plus
     * one, so the base's own type 0 is not read as a section.
     */
    public static final int SECTION_TYPE = 0;

    public static final int HEADER_TYPE = -1;
    public static final int VIEW_TYPE_LOADING = 2;
    /**
     * Starts true and is recomputed only by the observer below; while it is false, getItemCount
     * reports 0 and nothing is shown, header and loading row included.
     */
    private boolean mValid = true;
    /**
     * Keyed by display position. SparseArray keeps its keys in ascending order, which the early
     * break in both position converters relies on.
     */
    private SparseArray<Section> mSections = new SparseArray<>();
    private RecyclerView.Adapter mBaseAdapter;
    private final Context mContext;
    int mSectionResourceId;
    int mTextResourceId;
    /**
     * Null means there is no header row at all; a one-item list shows a single image, and any
     * other size shows the slider.
     */
    private List<String> topImageUrl;
    /**
     * Position from which the loading row hides its spinner; 0 keeps the spinner visible.
     */
    private int totalSize;
    OnItemClickListener listener;

    public CategoryRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, RecyclerView.Adapter baseAdapter, List<String> topImageUrl, OnItemClickListener listener) {

        mContext = context;
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        this.listener = listener;
        this.topImageUrl = topImageUrl;

        // Every kind of base change is handled the same way: recompute whether the base has items
        // and redraw everything, so no range has to be shifted through header and section offsets.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typeView) {

        // Inverse of getItemViewType: any type that is not loading, header or section is a base
        // type shifted by one, so one is taken off before the base creates its holder.
        if (typeView == VIEW_TYPE_LOADING) {
            // for loading entry
            View itemLayoutView = LayoutInflater.from(mContext). inflate(R.layout.loading_view_layout, parent, false);
            return new LoadingViewHolder(itemLayoutView);

        } else if (typeView == HEADER_TYPE) {
            // for top image entry
            View itemLayoutView = LayoutInflater.from(mContext). inflate(R.layout.category_rv_header_layout, parent, false);
            return new TopImageViewHolder(itemLayoutView);

        } else if (typeView == SECTION_TYPE) {
            // for section header entry
            View itemLayoutView = LayoutInflater.from(mContext). inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(itemLayoutView, mTextResourceId);

        } else {
            // for normal entry
            return mBaseAdapter.onCreateViewHolder(parent, typeView-1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.d("Position in crv", ""+position);

        // Sections are looked up by position before the holder type is checked. A position
        // registered as a section is bound as a section only when its holder is a SectionViewHolder.
        if (isSectionHeaderPosition(position) && holder instanceof SectionViewHolder) {
            // This is for section header
            ((SectionViewHolder) holder).title.setText(mSections.get(position).getTitle());

        } else if (holder instanceof TopImageViewHolder) {
            // This is for top image
            if (isTopImageNull()) {
                ((TopImageViewHolder) holder).ivTopImage.setVisibility(View.GONE);
                ((TopImageViewHolder) holder).sliderLayout.setVisibility(View.GONE);

            } else {
                // Exactly one URL uses the plain image view, loaded with Glide with the no-image
                // drawable as both placeholder and error. Any other size, an empty list included,
                // goes to the slider, which then gets no slides for an empty list.
                if (topImageUrl.size() == 1) {
                    // for one top image case
                    ((TopImageViewHolder) holder).ivTopImage.setVisibility(View.VISIBLE);
                    ((TopImageViewHolder) holder).sliderLayout.setVisibility(View.GONE);

                    GlideApp.with(mContext)
                            .load(topImageUrl.get(0))
                            .error(R.drawable.ic_no_image_181dp)
                            .placeholder(R.drawable.ic_no_image_181dp)
                            .dontAnimate()
                            .into(((TopImageViewHolder) holder).ivTopImage);

                } else {
                    // for multiple top images case
                    ((TopImageViewHolder) holder).ivTopImage.setVisibility(View.GONE);
                    ((TopImageViewHolder) holder).sliderLayout.setVisibility(View.VISIBLE);
                    setUpSlider(holder);
                }
            }

        } else if (holder instanceof LoadingViewHolder){
            // The spinner hides once the row's position reaches totalSize. With totalSize 20, a
            // loading row at position 25 is hidden and one at 15 stays visible; totalSize 0 always
            // shows it.
            if(position >= totalSize && totalSize > 0) {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.GONE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.GONE);
            } else {
                ((LoadingViewHolder) holder).llProgressLoading.setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).listProgress.setVisibility(View.VISIBLE);
            }
            Log.d("Position", ""+position);
            Log.d("Position size", ""+totalSize);
        } else {
            // This is for base entry
            if (isTopImageNull()) {
                // Base positions start at 1 either way. With no top image and no sections, display
                // position 0 binds base position 1; with a top image, position 0 is the header and
                // position 1 binds base position 1. getItemViewType applies the same offset, so
                // the two must change together.
                mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position)+1);
            } else {
                mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
            }
        }
    }

    /**
     * Rebuilds the slides on each bind. Existing slides are removed first, then one
     * DefaultSliderView per URL is added with its list index stored under "groupId". After that,
     * transformer, indicator and a duration of 4000 are set and auto cycling starts.
     */
    private void setUpSlider(RecyclerView.ViewHolder holder) {

        ((TopImageViewHolder) holder).sliderLayout.removeAllSliders();
        HashMap<Integer, String> url_maps = new HashMap<>();

        int cnt = 0;
        for (String url : topImageUrl) {
            url_maps.put(cnt, url);
            cnt += 1;
        }

        for (Integer groupId : url_maps.keySet()) {

            DefaultSliderView sliderView = new DefaultSliderView(mContext);

            sliderView.image(url_maps.get(groupId))
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    });

            // The bundle has to exist before getBundle() is read on the next line to store the
            // index.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putInt("groupId", groupId);

            ((TopImageViewHolder) holder).sliderLayout.addSlider(sliderView);
        }

        ((TopImageViewHolder) holder).sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        ((TopImageViewHolder) holder).sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        ((TopImageViewHolder) holder).sliderLayout.setCustomAnimation(new DescriptionAnimation());
        ((TopImageViewHolder) holder).sliderLayout.setDuration(4000);

        ((TopImageViewHolder) holder).sliderLayout.startAutoCycle();

        ((TopImageViewHolder) holder).sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private boolean isTopImageNull() {
        return (topImageUrl == null);
    }

    /**
     * Row for a section title. The TextView is looked up by the adapter's text id inside the
     * inflated section layout; if that layout lacks the id, title is null.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public SectionViewHolder(View view, int mTextResourceid) {
            super(view);
            title = view.findViewById(mTextResourceid);
        }
    }

    /**
     * Header row holding both the single image view and the slider; onBindViewHolder shows one of
     * them and hides the other.
     */
    public static class TopImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivTopImage) ImageView ivTopImage;
        @BindView(R.id.slider) SliderLayout sliderLayout;

        public TopImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return (mValid ? getTotalItemCount() : 0);
    }

    @Override
    public int getItemViewType(int pos) {
        // The last position is claimed by the loading row before any other test, so no header,
        // section or base type is ever returned for it.
        if (pos >= getTotalItemCount() - 1){
            return VIEW_TYPE_LOADING;
        } else {
            if (pos == 0 && !isTopImageNull()) {
                return HEADER_TYPE;
            } else {
                // For base rows, the display position is turned into a base position, plus one
                // when there is no top image to match onBindViewHolder, and the base's type is
                // returned plus one.
                return (isSectionHeaderPosition(pos)) ? SECTION_TYPE : mBaseAdapter.getItemViewType(sectionedPositionToPosition(pos) + (isTopImageNull() ? 1 : 0))+1;
            }
        }
    }

    private int getTotalItemCount() {
        // One slot per base item, one per section and one for the header when top images are set.
        // The loading row takes the last of these slots rather than adding one.
        return (isTopImageNull()) ? (mBaseAdapter.getItemCount() + mSections.size()) : (mBaseAdapter.getItemCount() + mSections.size() + 1);
    }

    /**
     * Maps a base position to its display position by counting sections whose firstPosition is at
     * or before it. With sections at 0 and 3, base position 3 gives 3 + 2 = 5, just after that
     * section's header at 4. The top image row is not added.
     */
    public int positionToSectionedPosition(int pos) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > pos) {
                break;
            }
            offset++;
        }
        return pos + offset;
    }

    /**
     * Reverse of positionToSectionedPosition: subtracts one for each section header at or before
     * the display position. With headers at 0 and 4, position 5 gives 3, and a header position
     * itself returns NO_POSITION.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {

        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * firstPosition is the base position the section comes before; sectionedPosition is filled in
     * by setSections.
     */
    public static class Section {

        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    /**
     * Sorts the given array in place by firstPosition, then gives each section a display position
     * equal to its firstPosition plus the number of sections before it, so firstPositions 0 and 3
     * become 0 and 4. Sorting first keeps keys ascending for append and makes the running offset
     * correct; equal firstPositions get adjacent positions.
     */
    public void setSections(Section[] sections) {

        // Old sections are dropped, so each call replaces the whole set.
        mSections.clear();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition) ? 0 : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });
        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

}
