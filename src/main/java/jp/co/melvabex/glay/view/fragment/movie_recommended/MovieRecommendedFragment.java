/*
 * Shows a paged list of recommended movies to a logged-in user and prompts for login otherwise. A
 * user counts as logged in when App holds a session id. Requests go through the presenter with the
 * three stored playback-history entries. Each reply is appended to allMoviesList and updates the
 * reported total. The scroll listener then asks for the next page at the current list size until
 * the total is reached. A "from.login" broadcast, a swipe and both reload buttons all clear the
 * list and load again. Tapping a playable row stops MediaService and opens MoviePlayerActivity.
 */
package jp.co.melvabex.glay.view.fragment.movie_recommended;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.adapter.RecommendedMovieRecyclerViewAdapter;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;

public class MovieRecommendedFragment extends Fragment implements MovieRecommendedContract.View, OnItemClickListener {

    /**
     * These static flags are passed unchanged as the "from_search" and "from_recommends" extras to
     * the player.
     */
    public static boolean fromSearch = false;
    public static boolean fromRecommends = true;

    Streams streamData;
    Context context;
    ResumeDataStorage dataStorage;
    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;
    @BindView(R.id.recommendNoDataView)
    LinearLayout recommendNoDataView;
    @BindView(R.id.progressLoading)
    LinearLayout llProgressLoading;
    @BindView(R.id.rm_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout_rm;
    @BindView(R.id.rcv_movieRecommended)
    RecyclerView rvMovieRecommended;

    /**
     * Points at the same list object as allMoviesList, not a copy, so clearing that list also
     * empties this one.
     */
    public static List<Streams> RECOMMEND_MOVIE_ITEMS;

    private static final String type = "movie";
    /**
     * Page size for every request; the first page always starts at offset 0.
     */
    private static final Integer LIMIT = 30;

    /**
     * movieListSize and total drive paging. For example, with a total of 75, the first reply
     * leaves the size at 30, so the next request uses offset 30, then offset 60, and paging stops
     * once the size reaches 75.
     */
    private int offset;
    private int movieListSize = 0;
    private int total = 0;

    List<Streams> allMoviesList;
    RecommendedMovieRecyclerViewAdapter recommendedMovieRecyclerViewAdapter;
    private LinearLayoutManager mLayoutManager;

    private String songTitle;
    private String largeImageUrl;
    private int streamID;
    private int selectedIndex;
    private boolean isResumed = true;
    int position;
    private BottomOffsetDecoration bottomOffsetDecoration;

    MovieRecommendedPresenter presenter;

    @BindView(R.id.to_use_login_activity_recommend)
    LinearLayout toUseLoginActivityRecommend;

    /**
     * Runs when the host activity receives "from.login": it drops the current rows and reloads, or
     * shows the login prompt if there is still no session.
     */
    BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearMovieList();
            checkToLoadData();
        }
    };
    int playlistIndex;

    public MovieRecommendedFragment() {
    }

    public static MovieRecommendedFragment newInstance() {
        return new MovieRecommendedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, so init can already issue a request
        // through it.
        presenter = new MovieRecommendedPresenter(this,
                Injection.provideRecommendsRepository());
        if (getActivity() != null) {
            // The matching unregister call is in onDestroy, and it checks for an attached activity
            // in the same way.
            getActivity().registerReceiver(loginStatusReceiver, new IntentFilter("from.login"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_movie_recommended, container, false);
        // The fields must be bound before init, because every step of init touches the bound
        // views.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {
        allMoviesList = new ArrayList<>();

        context = getContext();
        dataStorage = new ResumeDataStorage(context);

        setUpRecommendedMovieRecyclerView();
        checkNoDataView();

        // The dimension is truncated to whole pixels for the decoration.
        float bottomHeight = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomHeight);
        displayOrHideBottomSpace();

        checkNoDataView();
        hideGoToLogin();
        // Clearing before loading ensures the first reply is not appended after old rows.
        clearMovieList();
        checkToLoadData();
    }

    private void displayOrHideBottomSpace() {
        // This assumes the host activity has an llMusicPlaying view; the bottom offset is added
        // only while that bar is visible, so the last row is not covered.
        LinearLayout llMusicPlaying = getActivity().findViewById(R.id.llMusicPlaying);
        if (llMusicPlaying.getVisibility() == View.VISIBLE) {
            rvMovieRecommended.addItemDecoration(bottomOffsetDecoration);
        } else {
            rvMovieRecommended.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    private void setUpRecommendedMovieRecyclerView() {
        recommendedMovieRecyclerViewAdapter = new RecommendedMovieRecyclerViewAdapter(context(), this);
        mLayoutManager = new LinearLayoutManager(context());
        rvMovieRecommended.setLayoutManager(mLayoutManager);
        rvMovieRecommended.setHasFixedSize(true);
        rvMovieRecommended.setAdapter(recommendedMovieRecyclerViewAdapter);
        setRVScrollListener();

        setSwipeListener();
    }

    private void setSwipeListener() {
        swipeRefreshLayout_rm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; progress is shown by llProgressLoading,
                // which the presenter toggles.
                swipeRefreshLayout_rm.setRefreshing(false);
                clearMovieList();
                // The adapter is told to redraw after the list is cleared, before the new first
                // page arrives.
                recommendedMovieRecyclerViewAdapter.notifyDataSetChanged();
                checkToLoadData();
            }
        });
    }

    /**
     * A request is made only when there is a session; without one, only the login prompt is shown.
     */
    private void checkToLoadData() {
        if (isLogined()) {
            hideGoToLogin();
            getRecommendedMovie();
        } else {
            showGoToLogin();
        }
    }

    /**
     * recommended movies
     */
    private void getRecommendedMovie() {
        // Requests the first page, LIMIT rows from offset 0, using history slots 0, 1 and 2 as the
        // basis for recommendations.
        presenter.getRecommendedMovie(App.getSessionId(), type, dataStorage.getPlaybackMovieHistoryData(0), dataStorage.getPlaybackMovieHistoryData(1), dataStorage.getPlaybackMovieHistoryData(2), LIMIT, 0);
    }

    private void getMoreRecommendedMovie(int offset) {
        presenter.getRecommendedMovie(App.getSessionId(), type, dataStorage.getPlaybackMovieHistoryData(0), dataStorage.getPlaybackMovieHistoryData(1), dataStorage.getPlaybackMovieHistoryData(2), LIMIT, offset);
    }


    @SuppressWarnings("deprecation")
    private void setRVScrollListener() {
        rvMovieRecommended.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Loads only while fewer rows are held than the server reported, using the current
                // row count as the offset of the next page.
                if (movieListSize < total) {
                    offset = movieListSize;
                    getMoreRecommendedMovie(offset);
                    setLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public void showRecommendedMovie(RecommendsApiResponse recommendedMovie) {
        // The session is checked again because the user may have logged out while the request was
        // running.
        if (isLogined()) {
            if (recommendedMovie.getData().getStreams() != null) {
                // Pages are appended, so the list is cleared before a reload. A reply with null
                // streams leaves the list, the total and the size unchanged.
                allMoviesList.addAll(recommendedMovie.getData().getStreams());
                total = recommendedMovie.getMeta().getTotal();
                movieListSize = allMoviesList.size();
                recommendedMovieRecyclerViewAdapter.setRecommendedMovieList(allMoviesList);
                RECOMMEND_MOVIE_ITEMS = allMoviesList;
            }
            // Runs even when streams is null, so an empty first reply shows the no-data view.
            checkNoDataView();
        } else {
            showGoToLogin();
        }
    }

    public void showGoToLogin() {
        toUseLoginActivityRecommend.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(MovieRecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        if (isActive) {
            llProgressLoading.setVisibility(View.VISIBLE);
        } else {
            llProgressLoading.setVisibility(View.GONE);
        }
    }

    public void hideGoToLogin() {
        toUseLoginActivityRecommend.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnReload)
    public void reloadHomeScreen() {
        setLoadingIndicator(true);
        hideGoToLogin();
        checkNoDataView();
        clearMovieList();
        checkToLoadData();
    }

    private void clearMovieList() {
        if (allMoviesList != null) {
            allMoviesList.clear();
        }
    }

    @OnClick(R.id.btnReloadData)
    public void reloadData() {
        clearMovieList();
        hideGoToLogin();
        checkToLoadData();
        checkNoDataView();
    }

    @Override
    public void showError(String message) {
        // The error message is ignored; any failure is shown only as the no-data view.
        showNoDataView();
    }

    private void checkNoDataView() {
        if (allMoviesList.size() == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    private void hideNoDataView() {
        recommendNoDataView.setVisibility(View.GONE);
    }

    private void showNoDataView() {
        recommendNoDataView.setVisibility(View.VISIBLE);
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void OnItemClick(Object data, int position) {
        this.position = position;
        streamData = (Streams) data;
        // Only rows that meet both conditions are playable; any other row shows the "in
        // preparation" dialog instead.
        if (streamData.getIs_broadcasted() == 1 && streamData.getStatus() == 10) {
            dataStorage.setPlayOn("Movie_Play_On", "Play_On_Recommend");
            streamID = streamData.getId();
            isResumed = true;
            // The player's list holds only the playable rows: count those before this one.
            selectedIndex = 0;
            // For example, if the rows before position 3 are playable, not playable and playable,
            // selectedIndex becomes 2.
            for (Streams row : allMoviesList.subList(0, position)) {
                selectedIndex += row.getIs_broadcasted() == 1 && row.getStatus() == 10 ? 1 : 0;
            }
            songTitle = streamData.getTitle();
            largeImageUrl = streamData.getLarge_image_url();

            // Only VIDEO resources open the player; other types and a null type do nothing after
            // the fields above are set.
            if (streamData.getResource_type() != null) {
                if (streamData.getResource_type().equalsIgnoreCase("VIDEO")) {
                    goToVideoPlayer();
                }
            }
        } else {
            new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                    .setMessage(R.string.message_content_preparation)
                    .setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                // The OK button has no action of its own, so tapping it only
                                // closes the dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
        }
    }

    @Override
    public void OnPreviewClick(Object previewData, int selectedIndex) {

    }

    @Override
    public void OnPreviewLongClick(Object previewData, View view) {

    }

    @Override
    public void OnImageClick(int selectedIndex) {

    }

    public void notifyToAddDecoration() {
        // These checks make the call a no-op before onCreateView has bound the list and built the
        // adapter.
        if (rvMovieRecommended != null && recommendedMovieRecyclerViewAdapter != null) {
            rvMovieRecommended.addItemDecoration(bottomOffsetDecoration);
        }
    }

    public void notifyToRemoveDecoration() {
        if (rvMovieRecommended != null && recommendedMovieRecyclerViewAdapter != null) {
            rvMovieRecommended.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    public void notifyToList() {
        if (recommendedMovieRecyclerViewAdapter != null) {
            recommendedMovieRecyclerViewAdapter.notifyDataSetChanged();
        }
        if (rvMovieRecommended != null) {
            rvMovieRecommended.postInvalidate();
        }
    }

    private void goToVideoPlayer() {
        // MediaService is stopped first, so its playback ends before the video player starts.
        stopPlayback();
        if (isLogined()) {
            Intent intent = new Intent(context, MoviePlayerActivity.class);
            // The player gets the row's position among playable rows, not its position in the full
            // list, together with the stream id.
            intent.putExtra("EXTRA_INDEX", selectedIndex);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("from_search", fromSearch);
            intent.putExtra("from_recommends", fromRecommends);
            startActivity(intent);
        } else {
            goToLoginScreen();
        }

    }

    private void stopPlayback() {
        Intent intent = new Intent(context, MediaService.class);
        context.stopService(intent);
    }


    private boolean isLogined() {
        // Login state is only the presence of a session id; there is no other check.
        return App.getSessionId() != null;
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btn_to_use_login)
    public void gotoLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        // Unlike goToLoginScreen, this checks for an attached activity before launching, because
        // it is reached from a button tap.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * The login receiver is registered once in onCreate against the host activity with action
     * "from.login".
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request means a late reply cannot update views of a fragment that has
        // been destroyed.
        presenter.unsubscribe();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(loginStatusReceiver);
        }
    }

    /**
     * Updates only the prompt's visibility; it does not load or clear any data.
     */
    public void checkLoginViewVisibility() {
        if (isLogined())
            hideGoToLogin();
        else
            showGoToLogin();
    }

}
