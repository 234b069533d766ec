/*
 * Shows the groups of one category as a paged list, with swipe-to-refresh, a reload panel on
 * error, a no-data view and a mini player that adds a bottom list offset while it is shown.
 * onCreate reads the category from the intent and calls loadScreen. With network, loadScreen goes
 * through checkAppStatus; otherwise it goes straight to onNext, which asks the presenter for
 * either the first batch or the next one, depending on isRefreshed and isLoadingMore. Results come
 * back through showCategory and showMoreCategory, which feed setRvGroupList to create or extend
 * the adapter. These flags, groupListSize and total are shared by the scroll listener, the refresh
 * paths and these callbacks.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.GroupRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.grouplist.GroupListContract;
import jp.co.melvabex.glay.grouplist.GroupListPresenter;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class GroupListActivity extends BaseActivity implements OnCompleteListener,
        CustomMiniPlayerView.OnMiniPlayerClick,
        GroupListContract.View,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener,
        CustomMiniPlayerView.OnPlaybackStateListener {

    /**
     * Intent extra key for the title shown in the toolbar; initExtras reads it.
     */
    public static String EXTRA_CATEGORY_TITLE = "category_title";

    LinearLayout reloadLayout;

    /**
     * Not set by the view binder; onCreate looks it up with findViewById.
     */
    RecyclerView rvGroupList;

    Button btnReload;

    LinearLayout toolBarBack;

    SwipeRefreshLayout swipeRefreshLayout;

    Toolbar toolBar;

    LinearLayout noDataView;

    ImageView logoView;

    TextView txtTitle;

    CustomMiniPlayerView miniPlayerView;

    private LinearLayoutManager llm;
    private List<Group> groups;
    private int categoryId;
    private GroupRecyclerViewAdapter adapter;
    /**
     * Count reported by the last response's meta; the endless scroll requests more only while
     * groupListSize is below it.
     */
    private int total = 0;
    private int groupListSize = 0;
    private int currentPage;
    /**
     * isRefreshed marks a swipe refresh and isLoadingMore a pending next batch; onNext reads both
     * to choose which request to make.
     */
    private boolean isRefreshed = false;
    private boolean isLoadingMore = false;
    private String categoryTitle = "";
    private boolean shouldSetDuration = false;

    /**
     * Passed unchanged to both presenter requests.
     */
    private int isBroadcasted = 1;

    private boolean isFromMovie;
    private BottomOffsetDecoration bottomOffsetDecoration;
    private ResumeDataStorage preference;
    private PlaylistManager playlistManager;
    private GroupListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);

        // The presenter field is assigned only through setPresenter, so any request that
        // loadScreen makes below needs it to be set by then.
        new GroupListPresenter(this, Injection.provideGroupRepository(this), this);
        playlistManager = App.getPlaylistManager();
        preference = new ResumeDataStorage(this);

        setListener(this);
        llm = new LinearLayoutManager(this);
        // Looked up before loadScreen, because the result callbacks change this list's visibility.
        rvGroupList = findViewById(R.id.rvGroupList);

        initExtras();
        loadScreen();

        rvGroupList.setHasFixedSize(true);
        rvGroupList.setLayoutManager(llm);
        float offset = getResources().getDimension(R.dimen.bottom_offset_dp);
        // Created once and reused, so the mini player callbacks add and remove the same decoration
        // instance.
        bottomOffsetDecoration = new BottomOffsetDecoration((int) offset);
        setListeners();
        miniPlayerView.setPlaylistManager(playlistManager);
        setToolBar();
    }

    public void setToolBar()
    {
        logoView.setVisibility(View.GONE);
        setUpCustomToolBar(toolBar);
        toolBarBack.setVisibility(View.VISIBLE);
        txtTitle.setText(categoryTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, as each playback state change also does, so they match the
        // player.
        notifyToList();
        // These listeners are set again on every resume, paired with unRegisterListener in
        // onPause.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setOnMiniPlayerClickListener(this);
        miniPlayerView.setOnPlaybackStateListener(this);
        miniPlayerView.setUpPlayer();
        setTracker(getString(R.string.tracker_category, categoryId));
        showPermissionError();
        showPermissionError();
    }

    @Override
    protected void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
    }

    private void notifyToList()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        rvGroupList.postInvalidate();
    }

    public void goBack()
    {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void reloadData() {
        rvGroupList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    private void initExtras() {
        // Defaults to 0 when the extra is missing; categoryId goes into every request and into the
        // tracker name.
        categoryId = getIntent().getIntExtra(MainActivity.EXTRA_KEY_ID, 0);
        categoryTitle = getIntent().getStringExtra(EXTRA_CATEGORY_TITLE);
        String type = getIntent().getStringExtra(MainActivity.EXTRA_KEY_RESOURCE_TYPE);
        // The match ignores case, and a missing type counts as not a movie.
        if (type != null && type.equalsIgnoreCase(MainActivity.RESOURCE_TYPE_MOVIE)) {
            isFromMovie = true;
        } else {
            isFromMovie = false;
        }
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Scroll listeners are cleared before the load starts and a fresh one is added
                // afterwards, so a single endless-scroll listener with new paging state stays
                // attached. resetAdapter drops the adapter so the next result builds a new list
                // instead of appending to the old one.
                rvGroupList.setVisibility(View.GONE);
                isRefreshed = true;
                rvGroupList.clearOnScrollListeners();
                loadScreen();
                resetAdapter();
                setRVScrollListener();
            }
        });
        // This is the first endless-scroll listener; onRefresh and reloadGroupListScreen replace
        // it.
        setRVScrollListener();
    }

    private void goToMusicPlayer(final MediaItem mediaItem) {
        Intent intent = new Intent(GroupListActivity.this, MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", playlistManager.getCurrentPosition());
        intent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        intent.putExtra("SONG_TITLE", mediaItem.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
        intent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up);

    }

    private void setRVScrollListener() {
        rvGroupList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int total_size) {
                Log.d("Total", "" + total);
                Log.d("Total Groups", "" + groupListSize);
                // The page numbers supplied by the scroll listener are ignored, and the next
                // request is derived from how many groups are held. With 10 of 25 loaded,
                // currentPage becomes 11 and onNext then calls getMoreGroups(11, 10). Once
                // groupListSize reaches total, nothing is requested.
                if (groupListSize < total) {
                    currentPage = groupListSize + 1;
                    isLoadingMore = true;
                    loadScreen();
                }
            }
        });
    }

    private void loadScreen() {
        // Online, checkAppStatus decides what happens next; offline, onNext is called directly, so
        // the request is still made.
        if (NetworkUtils.isNetwokAvailable(this)) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    private void getGroupsFromAPI() {
        presenter.getCategoryById(App.getSessionId(), categoryId, isBroadcasted);
    }

    private void getMoreGroups(int page, int pageSize) {
        presenter.getMoreCategoryById(App.getSessionId(), categoryId, isBroadcasted, page, pageSize);
    }

    public void goToHomeScreen(View view) {
        Intent intent = new Intent(this, CategoryGroupActivity.class);
        // NEW_TASK with CLEAR_TOP finishes any activities above an existing CategoryGroupActivity
        // in its task before that activity is shown; this activity is finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the adapter from the first non-empty batch and appends later batches to it. An empty
     * first batch shows the no-data view instead and leaves adapter null, so the next result is
     * again treated as the first one. An empty later batch sets the adapter's total to the count
     * already held: with 20 loaded of a reported 25, the total becomes 20.
     */
    private void setRvGroupList(List<Group> groupList) {
        setNoDataViewGone();
        if (adapter == null) {
            if (groupList.size() > 0) {
                groups = groupList;
                groupListSize = groups.size();
                // groups is the same list the adapter holds, so addAll below changes what it shows
                // once it is notified.
                adapter = new GroupRecyclerViewAdapter(GroupListActivity.this, groups);
                adapter.setTotalSize(total);
                adapter.setFromMovie(isFromMovie);
                rvGroupList.setAdapter(adapter);
            } else {
                setNoDataViewVisible();
            }
        } else {
            adapter.setFromMovie(isFromMovie);
            if (groupList.size() > 0) {
                adapter.setTotalSize(total);
                groups.addAll(groupList);
                groupListSize = groups.size();
            } else {

                adapter.setTotalSize(groupListSize);
            }
            adapter.notifyDataSetChanged();
        }

        Log.d("Total group list", "" + groupListSize);
    }

    private void setNoDataViewVisible() {
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setNoDataViewGone() {
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onNext() {
        // A refresh takes priority: when both flags are set, a full load is made and isLoadingMore
        // is cleared.
        if (isLoadingMore && !isRefreshed) {
            getMoreGroups(currentPage, 10);
            isLoadingMore = false;
        } else {
            getGroupsFromAPI();
            isRefreshed = false;
            isLoadingMore = false;
        }
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * During load-more the swipe spinner stays off; only full loads show it.
     */
    @Override
    public void showLoading() {
        if (!isLoadingMore) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(GroupListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The message is ignored; the reload panel lets the user retry through btnReload.
     */
    @Override
    public void showError(String message) {
        Log.e("Error", "override error");
        hideLoading();
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getApplicationContext();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    /**
     * Follows the same reset order as a swipe refresh, but shows the spinner itself and hides the
     * reload panel first.
     */
    public void reloadGroupListScreen()
    {
        resetAdapter();
        showLoading();
        hideReloadLayout();
        rvGroupList.clearOnScrollListeners();
        loadScreen();
        setRVScrollListener();
    }

    private void resetAdapter() {
        // The next result then creates a new adapter instead of appending, and groups is replaced
        // at that point.
        adapter = null;
        isLoadingMore = false;
    }

    private void showPermissionError() {
        // The stored flag is cleared after the dialog is shown, so the dialog appears once per
        // recorded error.
        if (preference.hasPermissionError()) {
            StatusDialog.showPermissionError(this);
            preference.setPermissionError(false);
        }
    }

    @Override
    public void showCategory(ApiResponseGroupById data) {
        // While a refresh is flagged, the spinner and the list's visibility are left as they are.
        if (!isRefreshed) {
            hideLoading();
            rvGroupList.setVisibility(View.VISIBLE);
        }

        if (data != null) {
            // total is set before setRvGroupList, which hands it to the adapter.
            total = data.getMeta().getTotal();
            setRvGroupList(data.getData());
        }
    }

    @Override
    public void showMoreCategory(ApiResponseGroupById data) {
        hideLoading();
        // The list can be hidden by reloadData or by a refresh; a later batch makes it visible
        // again.
        if (rvGroupList.getVisibility() == View.GONE) {
            rvGroupList.setVisibility(View.VISIBLE);
        }

        if (data != null) {
            total = data.getMeta().getTotal();
            setRvGroupList(data.getData());
        }
    }

    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        goToMusicPlayer(mediaItem);
    }

    @Override
    public void onMiniPlayerShow() {
        notifyToAddDecoration();

    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemoveDecoration();
    }

    /**
     * Adds the bottom offset while the mini player is shown; removal below uses the same instance.
     */
    public void notifyToAddDecoration() {
        rvGroupList.addItemDecoration(bottomOffsetDecoration);
    }

    public void notifyToRemoveDecoration() {
        rvGroupList.removeItemDecoration(bottomOffsetDecoration);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        notifyToList();
    }
}
