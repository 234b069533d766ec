/*
 * Shows movie categories as a sectioned list of groups, with pull-to-refresh, paged loading on
 * scroll, a reload panel on error and an empty-data view. Every load goes through loadScreen,
 * which calls checkAppStatus when the network is up and otherwise calls onNext directly. onNext
 * uses the isLoadingMore and isRefreshed flags to choose between a first-page request and a
 * next-page request to the presenter. Results return through showCategories or showMoreCategories
 * into setRvCategoryList. That method either builds new adapters when mSectionedAdapter is null or
 * appends sections and groups to the existing ones. Clicking a group or its image opens
 * MainActivity with the group id and the movie resource type.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import jp.co.melvabex.glay.adapter.MovieGroupRVAdapter;
import jp.co.melvabex.glay.adapter.MusicRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.model.category.Category;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.movie.MovieListContract;
import jp.co.melvabex.glay.movie.MovieListPresenter;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.MainActivity;

import rx.subscriptions.CompositeSubscription;

public class MovieListFragment extends BaseFragment implements OnCompleteListener,
        OnItemClickListener,
        PlaylistListener<MediaItem>,
        MovieListContract.View {

    /**
     * Page size sent with each next-page request.
     */
    private static final int LIMIT = 10;
    private static String RESOURCE_TYPE = "movie";

    RecyclerView rvCategoryList;
    LinearLayout reloadLayout;
    Button btnReload;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noDataView;
    LinearLayout llProgressLoading;

    List<Category> categories;
    List<Group> groups;
    MovieGroupRVAdapter categoryAdapter;
    MusicRecyclerViewAdapter mSectionedAdapter;
    private StatusPresenterImpl statusPresenter;
    private int offset;
    private int totalItem;
    private List<String> topImageUrl;
    private LinearLayoutManager llm;
    private PlaylistManager playlistManager;
    private BottomOffsetDecoration bottomOffsetDecoration;
    private static int viewID;
    private DividerItemDecoration dividerItemDecoration;
    private CompositeSubscription subscription;
    List<MusicRecyclerViewAdapter.Section> sections;
    private MovieListContract.Presenter presenter;
    /**
     * While true, onNext skips the next-page branch and clears the flag, and showCategories leaves
     * the list's visibility unchanged.
     */
    private boolean isRefreshed = false;
    private boolean isLoadingMore = false;
    /**
     * categoryListSize is the number of sections built so far, compared with totalItem to decide
     * whether another page is requested. groupCountInSection is the running count of group rows,
     * used as the start position of the next section.
     */
    int categoryListSize, groupCountInSection;
    ResumeDataStorage preference;

    public static MovieListFragment newInstance(int view) {
        MovieListFragment movieListFragment = new MovieListFragment();
        viewID = view;
        return movieListFragment;
    }

    public static void setCallbackListener(OnItemSelectedListener listener) {
        mCallback = listener;
    }

    static OnItemSelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.activity_category_group, viewGroup, false);
        // Fills the view fields, so it must run before loadScreen or any other use of
        // rvCategoryList.
        ButterKnife.bind(this, view);

        loadScreen();

        llm = new LinearLayoutManager(getContext());
        rvCategoryList.setHasFixedSize(true);
        rvCategoryList.setLayoutManager(llm);

        // getDimension already converts the dimen to pixels; the cast truncates the fraction.
        float px = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) px);

        // Requires the activity layout to contain llMusicPlaying, and adds the bottom offset only
        // while that view is visible.
        displayOrHideBottomSpace();
        setListeners();

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setListener(this);
        App.setAppVersionName(getContext());
        preference = new ResumeDataStorage(getContext());
        playlistManager = App.getPlaylistManager();
        subscription = new CompositeSubscription();

        // The presenter is not stored here; the presenter field is filled only through
        // setPresenter, and both request methods depend on it.
        new MovieListPresenter(getContext(), Injection.provideCategoryRepository(getContext()), this);
    }

    public void goToHomeScreen(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on resume; the playlist listener registered next also calls notifyToList on
        // every playback state change.
        notifyToList();
        playlistManager.registerPlaylistListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playlistManager.unRegisterPlaylistListener(this);
        // clear unsubscribes pending work but leaves the CompositeSubscription usable for later
        // additions.
        subscription.clear();
    }

    public void notifyToList() {
        // Both checks are needed because this can run before onCreateView or before the first
        // result has built the adapter.
        if (null != categoryAdapter) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (null != rvCategoryList) {
            rvCategoryList.postInvalidate();
        }
    }

    public void notifyToAddDecoration() {
        if (rvCategoryList != null)
            rvCategoryList.addItemDecoration(bottomOffsetDecoration);
    }

    public void notifyToRemoveDecoration() {
        if (rvCategoryList != null)
            rvCategoryList.removeItemDecoration(bottomOffsetDecoration);
    }

    public void reloadHomeScreen() {
        // Dropping mSectionedAdapter makes the next result rebuild the adapters from scratch.
        // isLoadingMore is cleared before showLoading so the full-screen progress view appears and
        // onNext requests the first page.
        resetAdapter();
        isLoadingMore = false;
        showLoading();
        hideReloadLayout();
        loadScreen();
    }

    /**
     * No adapter reset here, so if mSectionedAdapter already exists, the next result is appended
     * to the existing sections.
     */
    public void reloadData() {
        rvCategoryList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    @Override
    public void OnItemClick(Object itemClicked, int position) {
        Log.d("MovieListFragment", "clicked here.");
        // itemClicked must be a Group or null; any other type throws ClassCastException.
        Group group = (Group) itemClicked;
        if (group != null) {
            goToMainActivity(group.getId());
        }
    }

    @Override
    public void OnImageClick(int categoryGroupId) {
        goToMainActivity(categoryGroupId);
    }

    public void changeFragment(Fragment fragment) {
        // Uses the child manager, so R.id.container must exist inside this fragment's own view.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment).commit();
    }

    private void goToMainActivity(int groupId) {
        Intent startActivityIntent = new Intent(
                getActivity(), MainActivity.class);
        startActivityIntent.putExtra(MainActivity.EXTRA_KEY_ID, groupId);
        startActivityIntent.putExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE,
                MainActivity.RESOURCE_TYPE_MOVIE);

        getActivity().startActivity(startActivityIntent);
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        notifyToList();
        return false;
    }

    @Override
    public void showCategories(ApiResponseCategory arrCategory) {
        hideLoading();
        // After a pull-to-refresh the list stays hidden unless isRefreshed was cleared earlier;
        // setRvCategoryList still updates the data.
        if (!isRefreshed) {
            rvCategoryList.setVisibility(View.VISIBLE);
        }
        setRvCategoryList(arrCategory);
    }

    @Override
    public void showMoreCategories(ApiResponseCategory arrCategory) {
        hideLoading();
        // A paged result makes the list visible again if a refresh or reloadData had hidden it.
        if (rvCategoryList.getVisibility() == View.GONE) {
            rvCategoryList.setVisibility(View.VISIBLE);
        }
        setRvCategoryList(arrCategory);

    }

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    private void displayOrHideBottomSpace() {
        LinearLayout llMusicPLaying = getActivity().findViewById(R.id.llMusicPlaying);
        if (llMusicPLaying.getVisibility() == View.VISIBLE)
            rvCategoryList.addItemDecoration(bottomOffsetDecoration);
        else
            rvCategoryList.removeItemDecoration(bottomOffsetDecoration);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; from here on, llProgressLoading shows the
                // loading state.
                swipeRefreshLayout.setRefreshing(false);
                rvCategoryList.setVisibility(View.GONE);
                isRefreshed = true;
                isLoadingMore = false;
                // Old scroll listeners are removed and a new EndlessRecyclerOnScrollListener
                // instance is added after loading restarts, so paging state from before the
                // refresh is not carried over.
                rvCategoryList.clearOnScrollListeners();
                resetAdapter();
                loadScreen();
                setRVOnScrollListener();
            }
        });

        setRVOnScrollListener();
    }

    private void setRVOnScrollListener() {
        rvCategoryList.addOnScrollListener(
                new EndlessRecyclerOnScrollListener(llm) {
                    @Override
                    public void onLoadMore(int current_page, int totalItemsCount) {
                        // Example: with 10 sections loaded and totalItem 25, isLoadingMore becomes
                        // true and offset becomes 11. onNext then requests getMoreCategories(11,
                        // 10, "movie"). Once categoryListSize reaches 25, scrolling requests
                        // nothing.
                        if (categoryListSize < totalItem) {
                            isLoadingMore = true;
                            offset = categoryListSize + 1;
                            loadScreen();
                        }
                    }
                }
        );
    }

    private void goToLoginScreen() {
        Intent startActivityIntent = new Intent(
                getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(startActivityIntent);
    }

    private void loadScreen() {
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    /**
     * Appends to groups and sections without clearing them, so later pages continue from the
     * current count. Example, starting at 0: category A has 3 groups and hasShowMore 1, so its
     * section starts at 0, it adds 4 rows and the count becomes 4. Category B has 2 groups and no
     * show-more, so its section starts at 4 and the count becomes 6.
     */
    private void setSectionsHeaderAndGroups() {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            sections.add(new MusicRecyclerViewAdapter.Section(groupCountInSection, category.getName()));
            int groupLength = category.getGroups().size();
            for (int j = 0; j < groupLength; j++) {
                groups.add(category.getGroups().get(j));
            }

            if (category.getHasShowMore().intValue() == 1) {
                // The show-more row is a Group holding only the category id, title and hasShowMore
                // flag, and it counts as one extra row in groupLength.
                Group tempGroup = new Group();
                tempGroup.setCategoryId(category.getCategoryId());
                tempGroup.setCategoryTitle(category.getName());
                tempGroup.setHasShowMore(true);
                groups.add(tempGroup);
                groupLength++;
            }

            groupCountInSection = groupCountInSection + groupLength;
        }
    }

    private void setRvCategoryList(ApiResponseCategory arrCategory) {
        setNoDataViewGone();
        // categories holds only the latest page, while groups and sections accumulate across pages
        // until the adapter is reset.
        topImageUrl = arrCategory.getData().getTopImageUrl();
        totalItem = arrCategory.getMeta().getTotal();
        categories = arrCategory.getData().getCategories();

        if (mSectionedAdapter == null) {
            if (categories.size() > 0) {
                // New lists and a zeroed counter are needed here because the adapters are built
                // fresh on this path.
                groups = new ArrayList<>();
                sections = new ArrayList<>();
                groupCountInSection = 0;

                setSectionsHeaderAndGroups();
                categoryAdapter = new MovieGroupRVAdapter(getContext(), groups, this);
                // The array is sized to sections so that toArray fills it and returns it.
                MusicRecyclerViewAdapter.Section[] dummy = new MusicRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapter = new MusicRecyclerViewAdapter(getContext(), R.layout.section_header_row_layout, R.id.tvCategoryTitle, categoryAdapter, this);

                setAdapterTotalCount();
                mSectionedAdapter.setSections(sections.toArray(dummy));

                rvCategoryList.setAdapter(mSectionedAdapter);
                // Counts sections, not groups, so onLoadMore compares categories loaded against
                // the meta total.
                categoryListSize = sections.size();
            } else {
                setNoDataViewVisiable();
            }
        } else {
            if (categories.size() > 0) {
                // The new page's sections and groups are appended. categoryAdapter was constructed
                // with this same groups list and is notified below, followed by the sectioned
                // adapter.
                setSectionsHeaderAndGroups();
                MusicRecyclerViewAdapter.Section[] dummy = new MusicRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapter.setSections(sections.toArray(dummy));
                setAdapterTotalCount();
                categoryListSize = sections.size();

                categoryAdapter.notifyDataSetChanged();
            } else {
                // On an empty page, totalItem is not used; the size becomes the section count plus
                // the groups already loaded.
                mSectionedAdapter.setTotalSize(categoryListSize + groups.size());
            }
            mSectionedAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapterTotalCount() {
        Log.d("Size ", "totalItem" + totalItem);
        Log.d("Size ", "groups" + groups.size());
        Log.d("Size ", "sections" + sections.size());
        // Example: a meta total of 25 and 30 group rows give a total size of 55.
        mSectionedAdapter.setTotalSize(totalItem + groups.size());
    }

    @Override
    public void onNext() {
        showLoading();

        // The next-page branch runs only when onLoadMore set isLoadingMore and no refresh is
        // pending. showLoading ran above while isLoadingMore was still true, so no full-screen
        // spinner appears. The flag is cleared only after the request has been issued.
        if (isLoadingMore && !isRefreshed) {
            getMoreCategoryList(offset);
            isLoadingMore = false;
            return;
        }
        // Any other case, including a refresh or a plain reload, clears isRefreshed and requests
        // the first page.
        isRefreshed = false;
        getCategoryList();
    }

    private void getCategoryList() {
        presenter.getCategories(RESOURCE_TYPE);
    }

    private void getMoreCategoryList(int mOffset) {
        presenter.getMoreCategories(mOffset, LIMIT, RESOURCE_TYPE);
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

    public void showLoading() {
        // During paging the full-screen progress view stays hidden.
        if (!isLoadingMore) {
            llProgressLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        llProgressLoading.setVisibility(View.GONE);
    }

    private void setRefreshingOff() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(MovieListContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showError(String errorMessage) {
        // The message is not shown. The user sees the reload panel, whose button triggers
        // reloadHomeScreen.
        Log.e("Error", "override error");
        hideLoading();
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Uses getActivity, so this needs the fragment to be attached.
        return getActivity().getApplicationContext();
    }

    public void resetAdapter() {
        // Only the reference is dropped; rvCategoryList keeps showing the old adapter until
        // setRvCategoryList calls setAdapter with a new one.
        mSectionedAdapter = null;
    }

    @Override
    public void OnPreviewClick(Object previewClicked, int position) {

    }

    @Override
    public void OnPreviewLongClick(Object o, View view) {

    }


    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        return false;
    }
}
