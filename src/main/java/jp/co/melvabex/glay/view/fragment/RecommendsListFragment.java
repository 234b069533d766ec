/*
 * Shows a paged list of recommended music streams for a logged-in user and opens the player when a
 * playable item is tapped. onCreateView binds the views and creates a RecommendsPresenter with
 * this fragment as its view. init then sets up the RecyclerView, swipe refresh and endless-scroll
 * listener before checkToLoadData chooses between the login prompt and a network load. Results
 * come back through showRecommends, showError and the loading callbacks. Pages of LIMIT items are
 * requested at an offset equal to the current list size and appended to streamsList. indexMap
 * turns a stream id into its position among playable items, which is the index handed to the
 * player.
 */
package jp.co.melvabex.glay.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RecoverySystem;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.Recommends.RecommendsContract;
import jp.co.melvabex.glay.Recommends.RecommendsPresenter;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.adapter.RecommendsRecyclerViewAdapter;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;

public class RecommendsListFragment extends BaseFragment implements OnCompleteListener, RecoverySystem.ProgressListener,
        RecommendsContract.View, OnItemClickListener {

    /**
     * Set in init from getContext; goToMusicPlayer and the preview popup use it, so both need init
     * to have run.
     */
    Context context;
    private ResumeDataStorage dataStorage;
    private PlaylistManager playlistManager;
    RecommendsContract.Presenter presenter;
    /**
     * The first non-empty page replaces this with the received list when the adapter is created.
     * Later pages are appended to that same object before notifyDataSetChanged.
     */
    List<Streams> streamsList = new ArrayList<>();

    // Views are bound by RecommendsListFragment$$ViewBinder
    RecyclerView rvRecommendList;
    LinearLayout reloadLayout;
    Button btnReload;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout recommendNoDataView;
    LinearLayout llProgressLoading;
    LinearLayout llMusicPlaying;
    LinearLayout toUseLoginActivityRecommemd;

    /**
     * True when the last response was non-empty. The scroll listener clears it, so at most one
     * load-more runs per response.
     */
    private boolean hasMoreData = false;
    /**
     * Set by swipe refresh. While it is true, showRecommends leaves the list hidden, and onNext
     * resets it after issuing a fresh request.
     */
    private boolean isRefreshed = false;
    private boolean isLoadingMore = false;
    private boolean isResumed = true;

    private static final int REQUEST_CODE_LOGIN = 1;
    private int datalistsize = 0;
    private int totalItem;
    RecommendsRecyclerViewAdapter recommendsListAdapter;
    private LinearLayoutManager llm;
    private BottomOffsetDecoration bottomOffsetDecoration;
    private OnItemClickListener itemlistener;
    private String largeImageUrl;
    public static boolean fromSearch = false;
    public static boolean fromrecommends = true;
    private String songTitle;
    Streams streamData;
    int playlistIndex;
    private int streamID;
    /**
     * Page size for every request, both the first page and load-more.
     */
    private static final Integer LIMIT = 30;
    /**
     * Maps a stream id to its index among playable streams only. It is rebuilt from the whole list
     * after each page.
     */
    HashMap<Integer, Integer> indexMap;
    private int offset;
    private int selectedIndex;
    /**
     * Assigned the streamsList reference on tap, so later appends are visible through it.
     */
    public static List<Streams> RECOMMEND_ITEMS;
    int total;
    int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_recommend, container, false);
        // ButterKnife.bind fills the view fields through the ViewBinder. It must run before init,
        // which uses rvRecommendList and swipeRefreshLayout.
        ButterKnife.bind(this, v);
        setListener(this);
        // presenter is assigned only through setPresenter, and onNext and loadMoreData dereference
        // it.
        new RecommendsPresenter(getActivity(), Injection.provideRecommendsRepository(), this);

        init();
        return v;
    }


    private void init() {

        context = getContext();
        dataStorage = new ResumeDataStorage(context);
        playlistManager = App.getPlaylistManager();
        new RecommendsPresenter(getActivity(), Injection.provideRecommendsRepository(), this);
        llm = new LinearLayoutManager(getContext());
        rvRecommendList.setHasFixedSize(true);
        rvRecommendList.setLayoutManager(llm);
        setListeners();
        // checkToLoadData may start a request before the bottom decoration below is created.
        checkToLoadData();
        // getDimension returns pixels as a float and the cast truncates, for example 56.7 becomes
        // 56.
        float bottomSpaceCustomSize = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomSpaceCustomSize);
        displayOrHideBottomSpace();

    }

    private void displayOrHideBottomSpace() {
        // This reads the activity's view with this id, not the fragment's bound field of the same
        // name. When it is visible, the list gets the bottom offset decoration.
        LinearLayout llMusicPlaying = getActivity().findViewById(R.id.llMusicPlaying);
        if (llMusicPlaying.getVisibility() == View.VISIBLE) {
            rvRecommendList.addItemDecoration(bottomOffsetDecoration);
        } else {
            rvRecommendList.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // fragment's whole lifetime rather than its view's.
        if (getActivity() != null)
            getActivity().registerReceiver(loginStatusReceiver, new IntentFilter("from.login"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null)
            getActivity().unregisterReceiver(loginStatusReceiver);
    }

    /**
     * A "from.login" broadcast, registered in onCreate, re-runs checkToLoadData so the list loads
     * once a session exists.
     */
    BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkToLoadData();
        }

    };
    public void checkLoginViewVisibility() {
        if (isLogined())
            hideGoToLogin();
        else showGoToLogin();
    }

    @Override
    public void onNext() {
        // Takes the load-more path only outside a refresh. Otherwise it requests the first page at
        // offset 0.
        if (isLoadingMore && !isRefreshed) {
            loadMoreData();
            isLoadingMore = false;
        } else {
            // Sends the session id, the "music" type and playback history entries 0, 1 and 2 from
            // ResumeDataStorage.
            presenter.getRecommends(App.getSessionId(), "music",
                    dataStorage.getPlaybackMusicHistoryData(0),
                    dataStorage.getPlaybackMusicHistoryData(1),
                    dataStorage.getPlaybackMusicHistoryData(2),
                    LIMIT, 0);
            isRefreshed = false;
        }
    }

    @Override
    public void onProgress(int progress) {

    }


    @Override
    public void setPresenter(RecommendsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            llProgressLoading.setVisibility(View.VISIBLE);
        } else {
            llProgressLoading.setVisibility(View.GONE);
        }
    }

    public void showGoToLogin() {
        toUseLoginActivityRecommemd.setVisibility(View.VISIBLE);
    }

    public void hideGoToLogin() {
        toUseLoginActivityRecommemd.setVisibility(View.GONE);
    }

    @Override
    public Context context() {
        // getActivity is dereferenced directly, so this is only valid while the fragment is
        // attached.
        return getActivity().getApplicationContext();
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off at once; the full-screen progress view and the hidden
                // list stand in until data returns.
                swipeRefreshLayout.setRefreshing(false);
                rvRecommendList.setVisibility(View.GONE);
                isRefreshed = true;
                // Old scroll listeners are cleared and a new one is added after the reload. This
                // resets the endless listener and avoids two listeners firing load-more.
                rvRecommendList.clearOnScrollListeners();
                // The adapter is cleared before loading, so the first page of the refresh builds a
                // new adapter.
                resetAdapter();
                checkToLoadData();
                setRVOnScrollListener();
            }
        });
        setRVOnScrollListener();
    }

    @Override
    public void showRecommends(List<Streams> streamList, Meta meta, int responseOffset) {
        if (isLogined()) {
            if (streamList != null) {
                // An empty page means no further load-more will be attempted until the next
                // response.
                hasMoreData = streamList.size() > 0;
                // Offset 0 marks a first page: the total is taken from meta and accumulated items
                // are cleared before the new ones are added.
                if (responseOffset == 0) {
                    totalItem = meta.getTotal();
                    streamsList.clear();
                }
                if (!isRefreshed) {
                    hideLoading();
                    rvRecommendList.setVisibility(View.VISIBLE);
                }
                setRvRecommendList(streamList);
                setPlaylistIndexByPosition(streamsList);
            } else {
                // A null list is treated the same as no data.
                setNoDataViewVisible();
            }
        } else {
            showGoToLogin();
        }
    }

    private void setPlaylistIndexByPosition(List<Streams> streamsList) {
        indexMap = new HashMap<>();
        int i = 0;
        for (Streams streams : streamsList) {
            // Only streams with status 10 and is_broadcasted 1 get an index. For example, statuses
            // 10, 5, 10 (all broadcast) map the first id to 0 and the third to 1, and the second
            // is left out.
            if (streams.getStatus() == 10 && streams.getIs_broadcasted() == 1) {
                indexMap.put(streams.getId(), i);
                i++;
            }
        }
    }

    private void setRVOnScrollListener() {
        rvRecommendList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int total_count) {
                if (hasMoreData) {
                    Log.d("On Load More", "On Load More");
                    // The offset is the number of items already held. With 30 loaded, the next
                    // request asks for offset 30, limit 30.
                    offset = streamsList.size();
                    loadMoreData();
                    hasMoreData = false;
                } else {
                    Log.d("onLoadMore is nothing", "onLoadMore is nothing.");
                }
            }
        });
    }

    private void loadMoreData() {
        presenter.getRecommends(App.getSessionId(), "music",
                dataStorage.getPlaybackMusicHistoryData(0),
                dataStorage.getPlaybackMusicHistoryData(1),
                dataStorage.getPlaybackMusicHistoryData(2),
                LIMIT, offset);
    }

    private void setRvRecommendList(List<Streams> streamList) {
        // The no-data view is hidden first and shown again only if the first page is empty.
        setNoDataViewGone();
        if (recommendsListAdapter == null) {
            // With no adapter yet, an empty page leaves streamsList untouched and shows the
            // no-data view.
            if (streamList.size() > 0) {
                streamsList = streamList;
                datalistsize = streamsList.size();
                recommendsListAdapter = new RecommendsRecyclerViewAdapter(getContext(), streamsList, this);
                rvRecommendList.setAdapter(recommendsListAdapter);
            } else {
                setNoDataViewVisible();
            }
        } else {
            if (streamList.size() > 0) {
                streamsList.addAll(streamList);
                datalistsize = streamsList.size();
            }
            // Notified even when the page was empty, so the current list is redrawn unchanged.
            recommendsListAdapter.notifyDataSetChanged();
        }
        Log.d("Total group list", String.valueOf(datalistsize));
    }


    private void checkToLoadData() {
        if (isLogined()) {
            hideGoToLogin();

            loadScreen();
        } else {
            showGoToLogin();
        }
    }

    private void loadScreen() {
        // When offline, loading is hidden and the no-data view is shown; no request is made.
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            hideLoading();
            setNoDataViewVisible();
        }
    }

    private void setNoDataViewVisible() {
        recommendNoDataView.setVisibility(View.VISIBLE);
    }

    private void setNoDataViewGone() {
        recommendNoDataView.setVisibility(View.GONE);
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }


    public void resetAdapter() {
        recommendsListAdapter = null;
    }

    @Override
    public void showError(String mess) {
        Log.d("RecommendsFragment", mess);
        // Any error ends loading and shows the no-data view, and the login prompt is hidden.
        hideLoading();
        hideGoToLogin();
        setNoDataViewVisible();
    }

    public void reloadHomeScreen() {
        // The adapter is reset so the next response builds a fresh one, unlike reloadData, which
        // keeps the existing adapter.
        resetAdapter();
        showLoading();
        hideGoToLogin();
        setNoDataViewGone();
        checkToLoadData();
    }


    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    public void reloadData() {
        // The adapter is kept, so an offset-0 response clears streamsList and refills it in place.
        rvRecommendList.setVisibility(View.GONE);
        hideGoToLogin();
        setNoDataViewGone();
        checkToLoadData();
    }

    public void gotoLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        // During load-more the full-screen progress view is not shown.
        if (!isLoadingMore) {
            swipeRefreshLayout.setRefreshing(false);
            llProgressLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        setRefreshingOff();
        llProgressLoading.setVisibility(View.GONE);
    }

    private void setRefreshingOff() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }


    @Override
    public void OnItemClick(Object item, int position) {
        this.position = position;
        streamData = (Streams) item;
        // Only playable items (broadcast 1, status 10) open the player; others get an
        // informational dialog.
        if (streamData.getIs_broadcasted() == 1 && streamData.getStatus() == 10) {
            // These storage flags tell the rest of the app that playback started from
            // recommendations.
            dataStorage.setIsFromRecommend(true);
            dataStorage.setIsFromPlaylist(false);
            dataStorage.setIsFromSearch(false);
            RECOMMEND_ITEMS = streamsList;
            dataStorage.setPlayOn("Play_On", "Play_On_Recommend");
            streamID = streamData.getId();
            isResumed = true;
            // The index is the position among playable items, not the adapter position. Tapping
            // the third row when the second is unplayable gives 1.
            selectedIndex = indexMap.get(streamID);
            songTitle = streamData.getTitle();
            largeImageUrl = streamData.getLarge_image_url();
            dataStorage.setIsMediaServiceDestroy(false);
            // VIDEO items do nothing here. A null or any other resource type opens the music
            // player.
            if (streamData.getResource_type() == null || !streamData.getResource_type().equalsIgnoreCase("VIDEO")) {
                goToMusicPlayer(selectedIndex, null, songTitle, streamID, largeImageUrl);
            }
        } else {
            new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                    .setMessage(R.string.message_content_preparation)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    }).show();
        }
    }

    @Override
    public void OnImageClick(int position) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // The adapter position is passed as MainActivity's EXTRA_KEY_ID.
        intent.putExtra(MainActivity.EXTRA_KEY_ID, position);
        if (getContext() != null)
            getContext().startActivity(intent);
    }

    @Override
    public void OnPreviewClick(Object item, int position) {
        // Records the tapped stream when online or when detached; nothing else happens here.
        if (getActivity() == null || NetworkUtils.isNetwokAvailable(getActivity())) {
            streamData = (Streams) item;
            playlistIndex = indexMap.get(streamData.getId());
            isResumed = true;
        }
    }

    @Override
    public void OnPreviewLongClick(Object item, View anchor) {
        streamData = (Streams) item;
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(R.menu.menu_action);
        popupMenu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) this);
        popupMenu.show();
    }


    /**
     * notify to add decoration
     */
    public void notifyToAddDecoration() {
        // The decoration is only touched once an adapter exists, so calls made before the first
        // page are ignored.
        if (rvRecommendList != null && recommendsListAdapter != null) {
            rvRecommendList.addItemDecoration(bottomOffsetDecoration);
        }
    }

    /**
     * notify to remove decoration
     */
    public void notifyToRemoveDecoration() {
        if (rvRecommendList != null && recommendsListAdapter != null) {
            rvRecommendList.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    /**
     * notify to currentList if data was changed
     */
    public void notifyToList() {
        if (recommendsListAdapter != null)
            recommendsListAdapter.notifyDataSetChanged();
        // postInvalidate can be called from any thread, unlike invalidate.
        if (rvRecommendList != null)
            rvRecommendList.postInvalidate();
    }

    private void goToMusicPlayer(int index, String groupTitle, String songTitle, int streamID, String largeImageUrl) {
        if (isLogined()) {
            // llMusicPlaying is disabled before the player starts.
            llMusicPlaying.setEnabled(false);
            Intent intent = new Intent(context, MediaPlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", index);
            // -1 is passed as the group id; groupTitle is null from OnItemClick, since playback
            // here is not tied to a group.
            intent.putExtra("EXTRA_GROUP_ID", -1);
            intent.putExtra("GROUP_TITLE", groupTitle);
            intent.putExtra("SONG_TITLE", songTitle);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("EXTRA_LARGE_IMAGE_URL", largeImageUrl);
            intent.putExtra("from_search", fromSearch);
            intent.putExtra("extra_is_from_recommends", true);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else goToLoginScreen();
    }

    /**
     * A non-null session id is the only login test used throughout this fragment.
     */
    private boolean isLogined() {
        return App.getSessionId() != null;
    }


    private void goToLoginScreen() {
        Intent loginIntent = new Intent(getActivity(), LoginSelectorActivity.class);
        if (getActivity() != null) {
            getActivity().startActivity(loginIntent);
        }
    }
}
