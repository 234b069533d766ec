/*
 * Shows a paged grid of music categories, each with a header and its groups, using data requested
 * through a TabLayoutContract presenter. Every load starts in loadScreen. When online it calls
 * checkAppStatus, otherwise onNext directly. onNext uses the isLoadingMore and isRefreshed flags
 * to choose between a first-page and a next-page request. Results come back through
 * showCategories, showMoreCategories or showError. setRvCategoryList flattens categories into the
 * shared groups and sections lists, building the adapters for the first data and appending after
 * that. Pull-to-refresh and the reload button null the adapter so that the next response rebuilds
 * it, and scrolling near the end asks for more while fewer categories than the server total are
 * shown.
 */
package jp.co.melvabex.glay.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.DividerItemDecoration;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.CategoryGroupAdapter;
import jp.co.melvabex.glay.adapter.CategoryRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.model.category.Category;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.tablayout.TabLayoutContract;
import jp.co.melvabex.glay.tablayout.TabLayoutPresenter;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.MainActivity;

import rx.subscriptions.CompositeSubscription;

public class TopFragment extends BaseFragment implements OnCompleteListener,
        OnItemClickListener, PlaylistListener<MediaItem>, TabLayoutContract.View {

    /**
     * This view and the five below are assigned by TopFragment$$ViewBinder when ButterKnife.bind
     * runs in onCreateView.
     */
    RecyclerView rvCategoryList;

    LinearLayout reloadLayout;

    Button btnReload;

    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout noDataView;

    LinearLayout llProgressLoading;

    /**
     * Page size sent with every next-page request.
     */
    private static final int LIMIT = 10;

    /**
     * A null adapter means no list has been built. setRvCategoryList then builds fresh lists and
     * adapters, and resetAdapter sets it back to null.
     */
    CategoryRecyclerViewAdapter mSectionedAdapter;
    CategoryGroupAdapter categoryAdapter;
    private StatusPresenterImpl statusPresenter;
    /**
     * Static, so a single listener is shared by all instances.
     */
    static OnItemSelectedListener mCallback;
    private LinearLayoutManager llm;

    private static String RESOURCE_TYPE = "music";

    private List<String> topImageUrl;

    ResumeDataStorage preference;

    private BottomOffsetDecoration bottomOffsetDecoration;

    /**
     * Set only by pull-to-refresh and cleared in onNext, which then makes a first-page request
     * even if a page load was pending.
     */
    private boolean isRefreshed = false;
    private boolean isLoadingMore = false;
    /**
     * Server total taken from the response meta. onLoadMore compares it with categoryListSize, the
     * number of sections shown.
     */
    private int totalItem;
    int categoryListSize;

    private int offset;

    private TabLayoutContract.Presenter presenter;

    List<Category> categories;

    List<CategoryRecyclerViewAdapter.Section> sections;
    List<Group> groups;

    /**
     * Running flat position where the next section header goes, carried across pages so appended
     * sections continue the numbering.
     */
    int groupCountInSection;

    private static int viewID;
    private GridLayoutManager gridLayoutManager;
    private PlaylistManager playlistManager;
    private CompositeSubscription subscription;

    /**
     * The id goes into a static field, not the fragment's arguments, so each call overwrites it
     * for every instance.
     */
    public static TopFragment newInstance(int viewID) {
        TopFragment fragment = new TopFragment();
        TopFragment.viewID = viewID;

        return fragment;
    }

    public static void setCallbackListener(OnItemSelectedListener fragment) {
        mCallback = fragment;
    }

    private DividerItemDecoration dividerItemDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_category_group, container, false);
        // Must run first: every view field used below is null until it is bound.
        ButterKnife.bind(this, view);

        loadScreen();

        // Define GridLayoutManager
        gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // The grid has two columns. Full-width view types take both, and every other type takes
        // one, so two groups share a row. Until an adapter exists, every position spans the whole
        // row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mSectionedAdapter != null) {
                    int viewTypePosition = mSectionedAdapter.getItemViewType(position);
                    // View types -1, 0 and 2 take the full row
                    if (viewTypePosition == -1 || viewTypePosition == 0 || viewTypePosition == 2)
                        return 2;
                    else return 1;
                }
                return 2;
            }
        });

        rvCategoryList.setHasFixedSize(true);
        rvCategoryList.setItemViewCacheSize(20);
        rvCategoryList.setDrawingCacheEnabled(true);
        rvCategoryList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvCategoryList.setLayoutManager(gridLayoutManager);

        // Built once so that the add and remove calls always use the same decoration instance.
        float height = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) height);
        // Reads a view from the host activity, so the host layout has to contain llMusicPlaying.
        displayOrHideBottomSpace();

        setListeners();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setListener(this);

        App.setAppVersionName(getContext());
		
        preference = new ResumeDataStorage(getContext());

        playlistManager = App.getPlaylistManager();
        subscription = new CompositeSubscription();
        // The presenter is not stored here. The presenter field is set only through setPresenter,
        // so loads depend on that callback having run.
        new TabLayoutPresenter(getContext(), Injection.provideCategoryRepository(getContext()), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("TopFragment", "onResume");

        // Redraws the rows in case playback state changed while the fragment was paused.
        notifyToList();
        playlistManager.registerPlaylistListener(this);

        showPermissionError();
    }

    /**
     * Clears the stored flag after showing it, so each recorded permission error produces one
     * dialog.
     */
    private void showPermissionError() {
        if (preference.hasPermissionError()) {
            StatusDialog.showPermissionError(getActivity());
            preference.setPermissionError(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        playlistManager.unRegisterPlaylistListener(this);
        // clear unsubscribes everything but leaves the CompositeSubscription usable after the next
        // resume.
        subscription.clear();
    }

    /**
     * The null checks let the player call this before the list exists or after the views are
     * unbound.
     */
    public void notifyToList() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (rvCategoryList != null) {
            rvCategoryList.postInvalidate();
        }
    }

    public void notifyToAddDecoration() {
        if (rvCategoryList != null) {
            rvCategoryList.addItemDecoration(bottomOffsetDecoration);
        }
    }

    public void notifyToRemoveDecoration() {
        if (rvCategoryList != null) {
            rvCategoryList.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    /**
     * Does not reset the adapter, so if a list exists the response goes through the append branch
     * of setRvCategoryList.
     */
    public void reloadData() {
        rvCategoryList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    @Override
    public void OnPreviewClick(Object item, int position) {
    }

    @Override
    public void OnPreviewLongClick(Object item, View view) {
    }

    @Override
    public void OnItemClick(Object item, int position) {
        // Casts without checking, so any item that is not a Group throws ClassCastException.
        Group group = (Group) item;
        if (group != null) {
            StreamListFragment.newInstance(group.getId(), false);
        }
    }

    @Override
    public void OnImageClick(int position) {
        // The tapped position is sent as the id extra along with the music resource type.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE, MainActivity.RESOURCE_TYPE_MUSIC);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, position);
        getContext().startActivity(intent);
    }

    public void goToHomeScreen(View view) {
    }

    public void changeFragment(Fragment frag) {
        // Adding to the back stack makes Back undo the replace of R.id.container in the child
        // fragment manager.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, frag).commit();
    }

    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        return false;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        // Every playback state change redraws the list. An ERROR state also checks for a pending
        // permission error.
        notifyToList();

        switch (playbackState) {
            case ERROR:
                // Show the permission error dialog if one is pending
                showPermissionError();
                break;
        }
        return false;
    }

    @Override
    public void showCategories(ApiResponseCategory categoryListResp) {
        hideLoading();
        if (!isRefreshed) {
            rvCategoryList.setVisibility(View.VISIBLE);
        }
        setRvCategoryList(categoryListResp);
    }

    @Override
    public void showMoreCategories(ApiResponseCategory categoryListResp) {
        hideLoading();
        // A null response only hides the loading indicator and leaves the list untouched.
        if (rvCategoryList.getVisibility() == View.GONE) {
            rvCategoryList.setVisibility(View.VISIBLE);
        }
        if (categoryListResp != null) {
            setRvCategoryList(categoryListResp);
        }
    }

    private void displayOrHideBottomSpace() {
        LinearLayout llMusicPlaying = getActivity().findViewById(R.id.llMusicPlaying);
        if (llMusicPlaying.getVisibility() == View.VISIBLE) {
            rvCategoryList.addItemDecoration(bottomOffsetDecoration);
        } else {
            rvCategoryList.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    private void setListeners() {

        // onRefresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order matters: old scroll listeners are cleared before a new one is added so
                // that only one endless listener fires. The adapter is reset before loadScreen so
                // that the response rebuilds the list. isRefreshed makes onNext ask for the first
                // page.
                rvCategoryList.setVisibility(View.GONE);

                isRefreshed = true;

                rvCategoryList.clearOnScrollListeners();
                resetAdapter();
                loadScreen();
                setRVOnScrollListener();
            }
        });

        // onScroll
        setRVOnScrollListener();
    }

    private void setRVOnScrollListener() {
        rvCategoryList.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Uses the count of sections shown against the server total. For example, with 3
                // shown and a total of 10, this requests offset 4.
                if (categoryListSize < totalItem) {
                    isLoadingMore = true;
                    offset = categoryListSize + 1;
                    loadScreen();
                }
            }

        });
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    private void loadScreen() {

        // Check the app status when online, otherwise load the list directly
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    /**
     * Appends to groups and sections without clearing them. For example, with a top image
     * groupCountInSection starts at 1. Category A with 3 groups gets a header at 1, and the count
     * becomes 4. Category B with 2 groups and show-more gets a header at 4, adds 2 groups plus a
     * null and a show-more Group, and the count becomes 8.
     */
    private void setSectionsHeaderAndGroups() {
        // Set header for each category
        for (int ctrCategory = 0; ctrCategory < categories.size(); ctrCategory++) {
            Category category = categories.get(ctrCategory);
            sections.add(new CategoryRecyclerViewAdapter.Section(groupCountInSection, category.getName()));

            // Set group items for each category
            int groupListSize = category.getGroups().size();
            for (int ctrGroup = 0; ctrGroup < groupListSize; ctrGroup++) {
                groups.add(category.getGroups().get(ctrGroup));

            }

            // Set new to load more button
            if (category.getHasShowMore() == 1) {
                // The +2 counts the null placeholder and the show-more entry added below.
                groupListSize = groupListSize + 2;
                Group group = new Group();
                group.setCategoryId(category.getCategoryId());
                group.setCategoryTitle(category.getName());
                group.setHasShowMore(true);
                // Set null means empty item next "show more"
                groups.add(null);
                groups.add(group);
            }
            groupCountInSection = groupCountInSection + groupListSize;
        }
    }

    private void setRvCategoryList(ApiResponseCategory categoryListResp) {

        setNoDataViewGone();

        // A null list means no top-image slot, so group numbering starts at 0.
        topImageUrl = categoryListResp.getData().getTopImageUrl();

        // Save the total count from the response
        totalItem = categoryListResp.getMeta().getTotal();

        // Get list of categories
        categories = categoryListResp.getData().getCategories();

        // First data, or data after a reset: fresh lists and both adapters are built.
        if (mSectionedAdapter == null) {

            if (categories.size() > 0) {
                groups = new ArrayList<Group>();
                sections = new ArrayList<CategoryRecyclerViewAdapter.Section>();

                if (topImageUrl == null) {
                    groupCountInSection = 0;
                } else {
                    groupCountInSection = 1; // Set the group to start from index 1 (index 0 is the Top Image)
                }

                setSectionsHeaderAndGroups();

                categoryAdapter = new CategoryGroupAdapter(getContext(), groups, this);
                int sectionSize = sections.size();
                // A typed array of the right size, so toArray returns Section[].
                CategoryRecyclerViewAdapter.Section[] dummy = new CategoryRecyclerViewAdapter.Section[sectionSize];
                mSectionedAdapter = new CategoryRecyclerViewAdapter(getContext(), R.layout.section_header_row_layout, R.id.tvCategoryTitle, categoryAdapter, topImageUrl, this);

                // Set the total of the adapter
                setAdapterTotalCount();

                // Set the header
                mSectionedAdapter.setSections(sections.toArray(dummy));

                rvCategoryList.setAdapter(mSectionedAdapter);

                // Holds the number of categories shown, which onLoadMore uses for paging.
                categoryListSize = sections.size();

            } else {
                // An empty first page leaves mSectionedAdapter null, so the next response also
                // takes this branch.
                setNoDataViewVisiable();
            }

        } else {

            // Appends the new categories to the existing lists. groupCountInSection continues from
            // the previous page.
            if (categories.size() > 0) {

                setSectionsHeaderAndGroups();

                //Set the header
                int sectionSize = sections.size();
                CategoryRecyclerViewAdapter.Section[] dummy = new CategoryRecyclerViewAdapter.Section[sectionSize];
                mSectionedAdapter.setSections(sections.toArray(dummy));

                // Set the total of the adapter
                setAdapterTotalCount();

                categoryListSize = sections.size();

                //tell subcategory adapter to refresh
                categoryAdapter.notifyDataSetChanged();

            } else {
                // Remove loading only
                mSectionedAdapter.setTotalSize(categoryListSize + groups.size());
            }
            //update everything
            mSectionedAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapterTotalCount() {
        Log.d("Size ", "totalItem" + totalItem);
        Log.d("Size ", "groups" + groups.size());
        Log.d("Size ", "sections" + sections.size());
        // The size is the server total plus all group entries, including null placeholders and
        // show-more entries.
        mSectionedAdapter.setTotalSize(totalItem + groups.size());
    }

    public void onSearch(View view) {
        Intent intent = new Intent(getContext(), MainActivity.class);

        intent.putExtra(MainActivity.EXTRA_IS_FROM_SEARCH, true);

        startActivity(intent);
    }

    /**
     * Example: isLoadingMore true and isRefreshed false request the page at offset, then clear
     * isLoadingMore. Any other combination clears isRefreshed and requests the first page.
     */
    @Override
    public void onNext() {
        showLoading();
        if (isLoadingMore && !isRefreshed) {
            getMoreCategoryList(offset);
            isLoadingMore = false;

        } else {
            isRefreshed = false;
            getCategoryList();
        }
    }

    private void getCategoryList() {
        presenter.getCategories(RESOURCE_TYPE);
    }

    private void getMoreCategoryList(int offset) {
        presenter.getMoreCategories(offset, LIMIT, RESOURCE_TYPE);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    private void setNoDataViewVisiable() {
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setNoDataViewGone() {
        noDataView.setVisibility(View.GONE);
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Always stops the swipe spinner, and shows the full-screen progress only for loads that are
     * not page loads.
     */
    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(false);
        if (!isLoadingMore) {
            llProgressLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        setRefreshingOff();
        llProgressLoading.setVisibility(View.GONE);
    }

    private void setRefreshingOff() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(TabLayoutContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        // The message is not shown. The reload layout lets the user retry through
        // reloadHomeScreen.
        Log.e("TopFragment", "override error");
        hideLoading();
        showReloadLayout();
    }

    public void reloadHomeScreen() {
        // Resetting first clears isLoadingMore, so showLoading shows the progress view and the
        // response rebuilds the list.
        resetAdapter();
        showLoading();
        hideReloadLayout();
        loadScreen();
    }

    @Override
    public Context context() {
        // Needs an attached fragment, since getActivity returns null once it is detached.
        return getActivity().getApplicationContext();
    }

    /**
     * Only the adapter reference and the flag are reset. The RecyclerView keeps showing the old
     * adapter, and groups and sections keep their contents, until the next first-data response
     * replaces them.
     */
    public void resetAdapter() {
        mSectionedAdapter = null;
        isLoadingMore = false;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected();
    }
}
