/*
 * Shows a paged news list, loads further pages as the user scrolls, and supports pull-to-refresh
 * and a reload button after errors. It also hosts a mini player that opens the full media player.
 * onCreateView binds the views, and init then sets up the dialog, adapter and listeners and asks
 * the presenter for the first page. The presenter must already have been supplied through
 * setPresenter, and its results come back through showNewsList or showError. newslist is shared
 * with the adapter, while newsListSize, offset and hasMoreData carry the paging state from one
 * request to the next.
 */
package jp.co.melvabex.glay.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.NewsRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.news.News;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class NewsFragment extends Fragment implements NewsContract.View, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    private PlaylistManager playlistManager;

    RecyclerView rvNewsList;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * newsListSize follows newslist.size() after each page and becomes the offset of the next
     * load-more request.
     */
    int newsListSize, offset, totalItem;

    /**
     * Page size sent with every presenter request.
     */
    int limit = 10;
    /**
     * True only after a page that returned items; it allows one load-more request and is cleared
     * as soon as that request is made.
     */
    private boolean hasMoreData = false;
    private boolean isRefreshed = false;
    private NewsContract.Presenter presenter;
    private NewsRecyclerViewAdapter adapter;
    private List<News> newslist;

    private LinearLayoutManager llm;

    private Dialog loadingDialog;
    private BottomOffsetDecoration bottomOffsetDecoration;


    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        init();
        // playlistManager is assigned in init, so this call has to come after init().
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }

    /**
     * Sets up View
     */
    private void init() {
        playlistManager = App.getPlaylistManager();
        // The dialog is shown before the first request and is dismissed through
        // setLoadingIndicator(false) or in onDestroyView.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        setBottomOffsetDecoration();
        // The list and adapter must exist before getNewsList, because showNewsList appends to
        // newslist and updates the adapter.
        setUpRecyclerView();
        getNewsList();
        setRVOnScrollListener();
        setListeners();
    }

    /***
     * set up recycler view
     */
    private void setUpRecyclerView() {
        rvNewsList.setVisibility(View.VISIBLE);
        llm = new LinearLayoutManager(getContext());
        rvNewsList.setHasFixedSize(true);
        // The same list instance is handed to the adapter, so later addAll and clear calls on
        // newslist change what the adapter holds.
        newslist = new ArrayList<>();
        newsListSize = newslist.size();
        adapter = new NewsRecyclerViewAdapter(getActivity(), newslist);
        rvNewsList.setAdapter(adapter);
        rvNewsList.setLayoutManager(llm);
    }

    /***
     * Load more
     */
    private void setRVOnScrollListener() {
        rvNewsList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Example: a first page of 10 items sets newsListSize to 10, so the next scroll
                // requests limit 10 at offset 10. A page with 0 items leaves hasMoreData false,
                // and later scrolls then do nothing.
                if (hasMoreData) {
                    Timber.d("On Load More");
                    offset = newsListSize;
                    loadMoreData();
                    setLoadingIndicator(false);
                    // Clearing the flag right after the request blocks further requests until
                    // showNewsList sets it again.
                    hasMoreData = false;
                } else {
                    Timber.d("onLoadMore is nothing.");
                }
            }
        });
    }

    /***
     * get more data on scroll
     */
    private void loadMoreData() {
        presenter.getNewsList(limit, offset);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On refresh, the old list is hidden and its scroll listener removed, the data is
                // cleared, and page 0 is requested. A new scroll listener instance is then
                // attached, so paging starts over.
                swipeRefreshLayout.setRefreshing(false);
                hideNewsList();
                isRefreshed = true;
                rvNewsList.clearOnScrollListeners();
                resetData();
                getNewsList();
                setRVOnScrollListener();
            }
        });
        setRVOnScrollListener();
    }

    /**
     * Empties the shared list, turns off the adapter's loading state, and redraws the list empty
     * before a fresh request.
     */
    private void resetData() {
        clearNewList();
        hasMoreData = false;
        adapter.setNewsList(newslist);
        adapter.setHasMoreData(hasMoreData);
        adapter.notifyDataSetChanged();
    }

    private void clearNewList() {
        newslist.clear();
        newsListSize = 0;
    }

    /***
     * go to MusicPlayer
     */
    private void goToMusicPlayer(MediaItem mediaItem) {
        Intent playerIntent = new Intent(getContext(), MediaPlayerActivity.class);
        // The extras carry the item's position, titles, ids and artwork URL, plus the search flag
        // from StreamListFragment, for MediaPlayerActivity to read.
        playerIntent.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
        playerIntent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        playerIntent.putExtra("SONG_TITLE", mediaItem.getTitle());
        playerIntent.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
        playerIntent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        playerIntent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        playerIntent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(playerIntent);
        // The fragment may be detached by the time the activity starts, so the transition is
        // applied only when an activity is still attached.
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void setBottomOffsetDecoration() {
        float bottomOffsetPixels = getResources().getDimension(R.dimen.bottom_offset_dp);
        // The dimension in pixels is truncated to an int for the decoration.
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomOffsetPixels);
    }

    /**
     * Called from the btnReload click handler: it hides the error layout, clears the list and
     * requests the first page again.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        resetData();
        getNewsList();
    }

    public void hideNewsList() {
        rvNewsList.setVisibility(View.GONE);
    }

    @Override
    public void showNewsList(List<News> objects, Meta meta, int limit) {
        // An empty page ends paging and also tells the adapter there is no more data. Setting the
        // list visible undoes the hideNewsList done on refresh.
        hasMoreData = objects.size() > 0;
        newslist.addAll(objects);
        adapter.setHasMoreData(hasMoreData);
        adapter.setNewsList(newslist);
        newsListSize = newslist.size();
        rvNewsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(NewsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown; every error simply reveals the reload layout.
        showReloadLayout();
    }

    /***
     * Get the first page of the news list
     */
    private void getNewsList() {
        presenter.getNewsList(limit, 0);
    }

    @Override
    public Context context() {
        // Requires an attached activity, since getActivity() is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the mini player listener and the presenter subscription are released on pause;
        // onResume sets the mini player up again.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on resume so rows reflect any state changes made while the fragment was
        // paused.
        notifyToList();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
    }

    private void notifyToList() {
        if (rvNewsList != null) {
            adapter.notifyDataSetChanged();
        }
        rvNewsList.postInvalidate();
    }

    @Override
    public void onMiniPlayerShow() {
        // The bottom offset is added while the mini player is visible, so the last rows are not
        // covered by it.
        notifyToAddDecoration();
    }

    @Override
    public void onMiniPlayerHide() {
        // Removes the same decoration instance that was added when the player was shown.
        notifyToRemoveDecoration();
    }

    /**
     * Adds padding to the bottom of the item view by adding a BottomOffsetDecoration
     */
    public void notifyToAddDecoration() {
        rvNewsList.addItemDecoration(bottomOffsetDecoration);
    }

    /**
     * Removes the padding of the bottom of the item view
     */
    public void notifyToRemoveDecoration() {
        rvNewsList.removeItemDecoration(bottomOffsetDecoration);
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        goToMusicPlayer(mediaItem);
    }
}
