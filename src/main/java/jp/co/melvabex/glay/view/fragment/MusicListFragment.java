/*
 * Shows music categories and their groups as one sectioned, paginated RecyclerView, with
 * pull-to-refresh and reload screens. After the views are bound, loadScreen checks the network and
 * hands off to checkAppStatus. The OnCompleteListener callback onNext then fetches either the full
 * list or the next page, depending on isRefreshed and isLoadingMore. Each response goes to
 * setRvCategoryList, which flattens categories into sections and group rows and either builds the
 * adapters or appends to them. Setting mSectionedAdapter to null through resetAdapter is what
 * makes the next response rebuild the list instead of appending to it. The scroll listener
 * requests pages while categoryListSize is below totalItem, and swipe-to-refresh resets this
 * state.
 */
package jp.co.melvabex.glay.view.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.API.CategoryAPIService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.DividerItemDecoration;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.adapter.CategoryGroupAdapter;
import jp.co.melvabex.glay.adapter.MusicRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.model.category.Category;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.MainActivity;

import rx.Observer;

/**
 * 音楽カテゴリとそのグループのリストを表示するFragment
 */
public class MusicListFragment extends BaseFragment implements OnCompleteListener, OnItemClickListener,PlaylistListener<MediaItem> {

    private StatusPresenterImpl statusPresenter;
    private PlaylistManager playlistManager;

    // Views are bound by MusicListFragment$$ViewBinder
    RecyclerView rvCategoryList;
    LinearLayout reloadLayout;
    Button btnReload;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noDataView;

    /**
     * isRefreshed marks a swipe-to-refresh and isLoadingMore a pagination request; onNext reads
     * both to choose between a full reload and a next-page fetch.
     */
    private boolean isRefreshed = false;
    private boolean isLoadingMore = false;
    List<Category> categories;
    List<MusicRecyclerViewAdapter.Section> sections;
    private List<String> topImageUrl;
    List<Group> groups;
    CategoryGroupAdapter categoryAdapter;
    MusicRecyclerViewAdapter mSectionedAdapter;
    /**
     * Running count of group rows already placed; each new section records this value before its
     * own groups are appended.
     */
    int groupCountInSection;
    ResumeDataStorage preference;
    /**
     * offset is the start position sent for the next page, and totalItem is the total from the
     * response metadata.
     */
    private int offset,totalItem;
    private LinearLayoutManager llm;
    /**
     * Static, so each call to newInstance overwrites it for every instance of this class rather
     * than storing it per fragment.
     */
    private static int viewID;
    /**
     * Number of sections, one per category, added so far across all pages.
     */
    int categoryListSize;
    private DividerItemDecoration dividerItemDecoration;

    public MusicListFragment() {}

    public static MusicListFragment newInstance(int id) {
        MusicListFragment fragment = new MusicListFragment();
        viewID = id;
        return fragment;
    }

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    //call back listener
    static OnItemSelectedListener mCallback;

    public static void setCallbackListener(OnItemSelectedListener callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_category_group, parent, false);
        // Binding must come first because every later step in this method touches the bound views.
        ButterKnife.bind(this, v);
        // Clearing the adapter makes the next response take the first-load branch of
        // setRvCategoryList and build a new adapter for this new view.
        resetAdapter();
        loadScreen();
        // llm must exist before setListeners runs, because setListeners hands it to the endless
        // scroll listener.
        llm = new LinearLayoutManager(getContext());
        rvCategoryList.setHasFixedSize(true);
        rvCategoryList.setLayoutManager(llm);
        setListeners();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the OnCompleteListener, so onNext is called back on it.
        setListener(this);
        App.setAppVersionName(getContext());
        preference = new ResumeDataStorage(getContext());
        playlistManager = App.getPlaylistManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyToList();
        // Playlist callbacks arrive only while the fragment is resumed; onPause removes the
        // registration added here.
        playlistManager.registerPlaylistListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playlistManager.unRegisterPlaylistListener(this);
    }

    private void notifyToList() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        rvCategoryList.postInvalidate();
    }

    /**
     * Bound to tvReloadList. It hides the list and the no-data view, then loads again while
     * keeping the current adapter and paging flags, unlike reloadHomeScreen.
     */
    public void reloadData() {
        rvCategoryList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    @Override
    public void OnPreviewClick(Object o, int position) {

    }

    @Override
    public void OnPreviewLongClick(Object o, View v) {

    }

    @Override
    public void OnItemClick(Object object, int position) {
        Group group = (Group) object;
        if (group != null) {
            StreamListFragment.newInstance(group.getId(), false);
        }
    }

    @Override
    public void OnImageClick(int topImageId) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, topImageId);
        getContext().startActivity(intent);
    }

    public void changeFragment(Fragment f) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Adding to the back stack lets Back return to the fragment that this replaces in
        // R.id.container of the child fragment manager.
        ft.addToBackStack(null);
        ft.replace(R.id.container, f).commit();
    }

    public void goToHomeScreen(View v) {

    }


    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        return false;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        // Each playback state change redraws the category rows.
        notifyToList();
        return false;
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rvCategoryList.setVisibility(View.GONE);
                isRefreshed = true;
                // Old scroll listeners are removed before a new one is added below. Otherwise each
                // refresh would stack another listener and onLoadMore would fire once per
                // listener.
                rvCategoryList.clearOnScrollListeners();
                resetAdapter();
                loadScreen();
                setRVOnScrollListener();
            }
        });
        setRVOnScrollListener();
    }

    private void setRVOnScrollListener() {
        rvCategoryList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int currentNumberOfItem) {
                // Example: with 10 categories loaded and totalItem 25, offset becomes 11; once
                // categoryListSize reaches 25, no further page is requested.
                if (categoryListSize < totalItem) {
                    isLoadingMore = true;
                    offset = categoryListSize+1;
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
        // When offline, the spinner is stopped and the reload layout is shown instead of calling
        // checkAppStatus.
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            hideLoading();
            showReloadLayout();
        }
    }

    /**
     * Appends one Section per category, then that category's groups, plus one synthetic show-more
     * group when getHasShowMore() is 1. The lists and groupCountInSection keep growing across
     * calls, so later pages continue the numbering. Example: category A with 3 groups and
     * show-more, then B with 2 groups, gives sections starting at 0 and 4 and leaves
     * groupCountInSection at 6.
     */
    private void setSectionsHeaderAndGroups() {
        int numberofGrouops = 0, totalHeaderAndGroup;
        for (int index = 0; index < categories.size(); index++) {
            Category category = categories.get(index);
            //ADD HEADER TO SECTION FOR ADAPTER
            sections.add(new MusicRecyclerViewAdapter.Section(groupCountInSection, category.getName()));
            numberofGrouops = category.getGroups().size();
            //Add groups to groupList of all Sections
            for (int i = 0; i < numberofGrouops; i++) {
                groups.add(category.getGroups().get(i));
            }
            //Add extra group with show more button
            if (category.getHasShowMore() == 1) {
                Group group = new Group();
                group.setCategoryId(category.getCategoryId());
                group.setCategoryTitle(category.getName());
                group.setHasShowMore(true);
                groups.add(group);
                numberofGrouops += 1;
            }
            totalHeaderAndGroup = numberofGrouops;
            groupCountInSection = groupCountInSection + totalHeaderAndGroup;
        }
    }

    /**
     * The first response (adapter null) builds new lists, the group adapter and the sectioned
     * adapter. Later responses append the new categories to the existing lists and refresh both
     * adapters. An empty first response shows the no-data view; an empty later page only resets
     * the total size.
     */
    private void setRvCategoryList(ApiResponseCategory categoryList) {
        setNoDataViewGone();
        topImageUrl = categoryList.getData().getTopImageUrl();
        totalItem = categoryList.getMeta().getTotal();
        categories = categoryList.getData().getCategories();
        if (mSectionedAdapter == null) {
            if (categories.size() > 0) {
                groups = new ArrayList<>();
                sections = new ArrayList<>();
                groupCountInSection = 0;
                setSectionsHeaderAndGroups();
                categoryAdapter = new CategoryGroupAdapter(getContext(), groups, this);
                // toArray fills this array because it is already sized to the number of sections.
                MusicRecyclerViewAdapter.Section[] sectionData = new MusicRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapter = new MusicRecyclerViewAdapter(getContext(), R.layout.section_header_row_layout, R.id.tvCategoryTitle, categoryAdapter, this);
                setAdapterTotalCount();
                mSectionedAdapter.setSections(sections.toArray(sectionData));
                rvCategoryList.setAdapter(mSectionedAdapter);
                // Set after the sections are built, so it counts every category loaded so far and
                // feeds the next offset.
                categoryListSize = sections.size();
            } else {
                setNoDataViewVisiable();
            }
        } else {
            if (categories.size() > 0) {
                setSectionsHeaderAndGroups();
                MusicRecyclerViewAdapter.Section[] sectionData = new MusicRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapter.setSections(sections.toArray(sectionData));
                setAdapterTotalCount();
                categoryListSize = sections.size();
                categoryAdapter.notifyDataSetChanged();
            } else {
                mSectionedAdapter.setTotalSize(categoryListSize + groups.size());
            }
            mSectionedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The row count given to the adapter is the server total plus the flattened group count; for
     * example, totalItem 25 and 40 groups give 65.
     */
    private void setAdapterTotalCount() {
        Log.d("Size ", "totalItem" + totalItem);
        Log.d("Size ", "groups" + groups.size());
        Log.d("Size ", "sections" + sections.size());
        mSectionedAdapter.setTotalSize(totalItem + groups.size());
    }

    public void onSearch(View v) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_IS_FROM_SEARCH, true);
        startActivity(intent);
    }

    /**
     * A refresh, or any load that is not paging, fetches the first list. Otherwise it fetches the
     * page at offset and clears isLoadingMore for the next scroll.
     */
    @Override
    public void onNext() {
        showLoading();
        if (!isLoadingMore || isRefreshed) {
            isRefreshed = false;
            getCategoryList();
        } else {
            getMoreCategoryList(offset);
            isLoadingMore = false;
        }
    }

    private void getCategoryList() {
        CategoryAPIService.getInstance().getCategoriesByType("music").subscribe(new Observer<ApiResponseCategory>() {
            @Override
            public void onCompleted() {
                hideLoading();
                // If isRefreshed were still set, the list would stay hidden; onNext clears it
                // before this request starts.
                if (!isRefreshed) {
                    rvCategoryList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error", "on error" + e.getMessage());
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(ApiResponseCategory categoryList) {
                Log.d("Response", "" + categoryList.getData().getCategories().size());
                setRvCategoryList(categoryList);
            }
        });
    }

    private void getMoreCategoryList(int offset) {
        // Requests 10 categories starting at offset.
        CategoryAPIService.getInstance().getMoreCategoriesByType("music", offset, 10).subscribe(new Observer<ApiResponseCategory>() {
            @Override
            public void onCompleted() {
                hideLoading();
                // Shows the list again if a refresh or reloadData hid it.
                if (rvCategoryList.getVisibility() == View.GONE) {
                    rvCategoryList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error", "on error" + e.getMessage());
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(ApiResponseCategory categoryList) {
                Log.d("Response", "" + categoryList.getData().getCategories().size());
                setRvCategoryList(categoryList);
            }
        });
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

    @Override
    public void showLoading() {
        // During pagination the pull-to-refresh spinner stays hidden.
        if (!isLoadingMore) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        setRefreshingOff();

    }

    private void setRefreshingOff() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String message) {
        // The message is not used; every error ends with the reload layout shown.
        Log.e("Error", "override error");
        hideLoading();
        showReloadLayout();
    }

    /**
     * Bound to btnReload. It drops the adapter and the paging flag, so the response goes through
     * getCategoryList and rebuilds the list from scratch.
     */
    public void reloadHomeScreen() {
        resetAdapter();
        isLoadingMore = false;
        showLoading();
        hideReloadLayout();
        loadScreen();
    }

    public void resetAdapter() {
        mSectionedAdapter = null;
    }
}
