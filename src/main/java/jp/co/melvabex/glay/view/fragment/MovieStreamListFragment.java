/*
 * Shows the streams of one group, or in search mode a search box with history, type buttons and
 * paged results, and opens the video or music player for a tapped stream. The static
 * StreamListFragment.fromSearch, which newInstance sets, chooses the mode. Requests are chosen by
 * boolean flags: a caller sets them and calls loadScreen. With a network, loadScreen defers to
 * checkAppStatus; offline it calls onNext at once, and onNext runs one request picked from those
 * flags in a fixed order. Group data comes back through the presenter's showStreamData and
 * showGetStreamError. Search and playlist requests subscribe to Rx observables that fill the list,
 * the add-to-playlist dialog and the shared MainActivity.GROUP and MainActivity.data.
 */
package jp.co.melvabex.glay.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.melvabex.glay.API.PlaylistAPIService;
import jp.co.melvabex.glay.API.SearchAPIService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.DividerItemDecoration;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.OnItemClickListener;
import jp.co.melvabex.glay.OnQueryTextListener;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.CustomSuggestionAdapter;
import jp.co.melvabex.glay.adapter.MovieGroupDetailRecyclerViewAdapter;
import jp.co.melvabex.glay.adapter.PlaylistDropDownAdapter;
import jp.co.melvabex.glay.adapter.SearchAdapter;
import jp.co.melvabex.glay.adapter.StreamsRecyclerViewAdapter;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.listener.DialogButtonClickListener;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.model.playlist.Playlist;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.movie.MovieStreamListContract;
import jp.co.melvabex.glay.movie.MovieStreamListPresenter;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.utils.RoundedTransformation;
import jp.co.melvabex.glay.utils.Utility;
import jp.co.melvabex.glay.view.activity.CategoryGroupActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import jp.co.melvabex.glay.view.dialog.PlaylistDialog;

import rx.Observer;
import rx.Subscriber;

/**
 * One instance is the callback target for its adapters, filters, dialogs, the mini player, the
 * hosting tab activity and the presenter. State set in one callback is read in another through the
 * fields below, so the order of those callbacks matters.
 */
public class MovieStreamListFragment  extends BaseFragment implements OnItemClickListener, PopupMenu.OnMenuItemClickListener,
                                                                        OnCompleteListener, Filter.FilterListener,
                                                                        DialogButtonClickListener,
                                                                        StreamsRecyclerViewAdapter.OnDropDownItemClickListener,
                                                                        View.OnClickListener,
                                                                        PlaylistDialog.OnDialogButtonClickListener,
                                                                        PlaylistDropDownAdapter.OnPlaylistAddedListener, TabLayoutActivity.OnPageFinishedListener,
                                                                        MovieGroupDetailRecyclerViewAdapter.OnDropDownItemClickListener,
                                                                        MovieStreamListContract.View,
                                                                        CustomMiniPlayerView.OnMiniPlayerClick,
                                                                        CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
    /**
     * FILTER_STREAM is sent as the entity with every search request. playMovie also compares
     * against it to decide that a non-video stream opens the music player.
     */
    public static String FILTER_GROUP = "group";
    public static String FILTER_STREAM = "stream";
    public static String SEARCH = "Search";
    public static String SUGGESTION = "SUGGESTION";
    private static final int NARROW_CASTED = 1;
    private static final int MENU_GROUP_ID = 1;
    /**
     * Page size for getMorePlaylists. The first playlist page comes from getPlaylists, which
     * passes no limit.
     */
    private static final int LIMIT = 30;
    private static final String RESOURCE_TYPE_MUSIC = "MUSIC";
    public static final int PLAYLIST_ID = 4;

    LinearLayout to_use_login;
    private LinearLayout reloadPlaylistLayout;
    private Button btnReloadPlaylist;


    /**
     * Set to true by onPageFinished; no code in this class sets it back to false.
     */
    public static boolean IS_LOGIN = false;
    /**
     * This is static, so every instance shares it; newInstance overwrites it and getStreamData
     * falls back to it when no arguments are set.
     */
    static int id;
    private Transformation transformation;
    private TextView txtTitle;
    private TextView txtCreateNew;
    private RecyclerView rvPlaylistNameList;
    private LinearLayoutManager llm;
    private boolean isPlaylistLoadingMore = false;
    /**
     * Start index of the next playlist page. It is copied from playlistItemSize when the dialog's
     * list scrolls near its end.
     */
    private int playlistOffset = 0;
    private PlaylistDropDownAdapter playlistAdatper;
    public static boolean IS_PLAYLIST_ADDED = false;
    /**
     * playlistItemSize counts the playlists loaded so far, and total holds the server total from
     * the latest response's meta. More pages are requested only while the first is smaller than
     * the second.
     */
    private int playlistItemSize;
    private int total = 0;
    private Glide glide;
    private AlertDialog dialog;
    private OnItemClickListener listener;
    private Dialog loadingDialog;
    private GroupData groupData;
    private boolean isResumed = true;
    Context context;
    private boolean isLoadingMore = false;
    /**
     * Start index for getMoreSearchData. setRVOnScrollListener copies it from streamListSize
     * before requesting the next page.
     */
    private int offset;
    private String groupTitle;
    private String description;
    int playlistIndex;
    /**
     * streamListSize counts the rows behind the adapter, and totalStreams is the server total. The
     * scroll listener loads more only while the first is below the second. For a group,
     * showStreamData sets totalStreams to 0, so any size passes the check and a group list never
     * pages.
     */
    private int streamListSize;
    private int totalStreams;
    private int streamID;
    private int groupId;
    /**
     * Position of the chosen stream among playable streams only, looked up in indexMap. It is sent
     * to both players as EXTRA_INDEX.
     */
    private int selectedIndex;
    jp.co.melvabex.glay.model.stream.Data streamData;
    private MovieGroupDetailRecyclerViewAdapter adapter;
    /**
     * Backs the adapter. Later pages are appended to this same list object, and after a search
     * MainActivity.data refers to it.
     */
    private List<jp.co.melvabex.glay.model.stream.Data> streams;
    private ListAdapter mAdapter;
    /**
     * isQueryTextEmpty, isHistorySelected and isSuggestionOpen track the history/suggestion panel.
     * onFilterComplete reads the first two to decide whether to show, reopen or close the panel.
     */
    private boolean isQueryTextEmpty = true;
    private boolean isHistorySelected = false;
    private boolean isSuggestionOpen = false;
    private SearchAdapter searchAdapter;
    CustomSuggestionAdapter sugAdapter;
    /**
     * originList is the stored search history, oldest first. suggestionList holds the same entries
     * newest first and is rebuilt by prepareSuggestionList.
     */
    private ArrayList<String> originList;
    private ArrayList<String> suggestionList;
    private ResumeDataStorage dataStorage;
    private TextWatcher textChangeListener;
    private OnQueryTextListener mOnQueryChangeListener;
    /**
     * The last text passed to onQueryTextChange, so the same text is not reported twice in a row.
     */
    private CharSequence mOldQueryText;
    private CharSequence mUserQuery;
    private String sugKeyword = "";
    /**
     * isSearch, isFirst and isReload, together with the playlist flags further down, select what
     * onNext requests next. Every caller that wants a different request has to clear the flags
     * ahead of it in onNext's order.
     */
    boolean isSearch = false;
    boolean isFirst = true;
    boolean isReload = false;
    boolean isInit = true;
    private boolean fromPlaying = false;
    private boolean itemChanged = false;
    private BottomOffsetDecoration bottomOffsetDecoration;

    /**
     * Views from here down are filled by ButterKnife.bind in onCreateView. They are
     * package-private so the generated binder in the same package can assign them.
     */
    RecyclerView rvStreamsList;

    ImageView ivCoverImage;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;

    FrameLayout topImageContainer;

    RelativeLayout searchLayout;

    EditText editSearch;

    ListView historyListView;

    LinearLayout recyclerLayout;

    RelativeLayout topLayout;

    TextView searchHeader;

    ScrollView scrollView;

    ListView deleteList;

    /**
     * The one-entry list behind deleteList. Its single row opens the clear-history confirmation.
     */
    ArrayList<String> deleteData;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView txtNoResult;

    LinearLayout noDataView;

    TextView tvReloadList;

    RadioGroup radGroup;

    RadioButton radFilterMusic;

    RadioButton radFilterMovie;

    TextView txtCancel;

    TextView txtOK;

    Handler handler;

    DividerItemDecoration dividerItemDecoration;

    private LinearLayout llProgressLoading;

    private PlaylistManager playlistManager;
    /**
     * Playlist pages collected so far. getPlaylists swaps in a new empty list before the first
     * page, so each full refresh starts from nothing.
     */
    private List<Data> playlists;
    private boolean isSearchMusic = false;
    private boolean isAddingPlaylistItem = false;
    private boolean isGettingPlaylists = false;
    private boolean isCreateNewPlaylist = false;
    /**
     * The target playlist, its title for the success toast, and the stream to add. onPlaylistAdded
     * stores them for addStreamToPlaylist, which runs later from onNext.
     */
    private int playlistId;
    private String selectedPlaylistName;
    private int streamIdForPlaylist;
    private int currentPosition;
    private String suggestion;
    String playlistTitle = "";
    private boolean shouldSetDuration = false;
    /**
     * Assigned only in setPresenter. getStreamData uses it, so that callback must have run before
     * the first group fetch.
     */
    private MovieStreamListContract.Presenter presenter;

    /**
     * The id goes into the arguments bundle and the static here. fromSearch goes into a static on
     * StreamListFragment, so a later call changes it for fragments that already exist.
     */
    public static MovieStreamListFragment newInstance(int fId, boolean fromSearch) {
        MovieStreamListFragment movieStreamListFragment = new MovieStreamListFragment();
        id = fId;
        Bundle args = new Bundle();
        // Stored under "group_id". getStreamData reads it back and uses the static id as the
        // default.
        args.putInt("group_id", fId);
        movieStreamListFragment.setArguments(args);
        StreamListFragment.fromSearch = fromSearch;
        return movieStreamListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not kept here; this fragment gets the presenter solely through
        // setPresenter.
        new MovieStreamListPresenter(getContext(), Injection.provideGroupRepository(getContext()), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bind fills the view fields, so init, the mode setup and the list setup below must come
        // after it.
        View view = inflater.inflate(R.layout.fragment_movie_stream_list, container, false);
        ButterKnife.bind(this, view);
        // listener is the item-click target that setRecyclerView passes to each new adapter.
        listener = this;
        context = getContext();
        setListener(this);
        // Registered on TabLayoutActivity so that onPageFinished can hide the login prompt and
        // refetch playlists in the dropdown dialog.
        TabLayoutActivity.setOnPageFinishedListener(this);
        // Created once per view. showLoading and hideLoading toggle this same dialog, and
        // onDestroyView dismisses it if it is still showing.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        init();
        isInit = true;

        // In search mode nothing is fetched until the user searches and only the search box is
        // shown. In group mode the header is shown and the group's streams are requested at once.
        if (StreamListFragment.fromSearch
                ) {
            hideHeaderView();
            initSearch();
        } else {
            showHeaderView();
            loadScreen();
        }

        // The layout manager must be set before setListeners, because in search mode it builds
        // the scroll listener around the list's layout manager.
        rvStreamsList.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        rvStreamsList.setLayoutManager(llm);
        // getDimension returns pixels, so the decoration gets a pixel offset. onMiniPlayerShow and
        // onMiniPlayerHide add and remove it.
        float bottomOffsetDp = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomOffsetDp);

        // Must run after the layout manager is set: in search mode it builds the endless scroll
        // listener around rvStreamsList.getLayoutManager().
        setListeners();
        return view;
    }

    /**
     * Click handler for tvReloadList. It hides the list and the no-data view and retries with the
     * request flags left as they are.
     */
    public void reloadData() {
        rvStreamsList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    /**
     * Group mode refreshes by pulling down. Search mode turns pull-to-refresh off and relies on
     * the endless scroll listener for more pages.
     */
    private void setListeners() {
        if (!StreamListFragment.fromSearch) {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The spinner stops at once because progress is shown by
                            // loadingDialog. adapter is nulled so setRecyclerView builds a new one
                            // instead of appending, and isFirst sends onNext to getStreamData.
                            swipeRefreshLayout.setRefreshing(false);
                            rvStreamsList.setVisibility(View.GONE);
                            rvStreamsList.clearOnScrollListeners();
                            adapter = null;
                            isFirst = true;
                            isInit = true;
                            loadScreen();
                         }
                    }
            );
        } else {
            // A null adapter makes the first search result page create a new adapter.
            adapter = null;
            swipeRefreshLayout.setEnabled(false);
            setRVOnScrollListener();
        }
    }

    /**
     * onLoadMore fires as the list nears its end. For example, with 10 of 25 results loaded,
     * offset becomes 10, isLoadingMore is set and onNext calls getMoreSearchData for the next 10.
     */
    private void setRVOnScrollListener() {
        rvStreamsList.addOnScrollListener(new EndlessRecyclerOnScrollListener(
                (LinearLayoutManager) rvStreamsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page, int total) {
                if (streamListSize < totalStreams) {
                    isLoadingMore = true;
                    offset = streamListSize;
                    if (StreamListFragment.fromSearch) {
                        // Clearing isSearch (or isFirst in group mode) keeps a later loadScreen,
                        // after this page, from rerunning the first search or group fetch.
                        isSearch = false;
                    } else {
                        isFirst = false;
                    }
                    loadScreen();
                }
            }
        });
    }

    /**
     * Every request goes through here. With a network, the choice is handed to checkAppStatus.
     * Offline, onNext runs directly with the current flags.
     */
    private void loadScreen() {
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    /**
     * Plays the first loaded stream through the same checks as a tapped row, so streams must
     * already hold at least one item.
     */
    public void onClickPreviewPlay() {
        streamData = streams.get(0);
        playMovie();
    }

    /**
     * Handler for btnReload in reloadLayout. It drops the adapter and paging state, then reruns
     * the first request of the current mode: the search when fromSearch is set, otherwise the
     * group fetch.
     */
    public void reloadStreamListScreen() {
        adapter = null;
        hideReloadLayout();
        isLoadingMore = false;
        rvStreamsList.clearOnScrollListeners();
        if (StreamListFragment.fromSearch) {
            isSearch = true;
        } else {
            isFirst = true;
        }
        // isReload makes checkMoreStreams attach a new scroll listener once the search finishes;
        // showStreamData clears it in group mode.
        isReload = true;
        isInit = true;
        loadScreen();
    }

    private void goToMainActivity(int id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, id);
        intent.putExtra("is_from_search", StreamListFragment.fromSearch);
        context.startActivity(intent);
    }

    /**
     * Opens the music player with the stream's index among playable streams, its titles, ids and
     * artwork. Without a stored session it shows the login or restore dialog instead.
     */
    private void goToMusicPlayer(int index, String title, String streamTitle, int streamID, int groupID,
                                 String artworkURL) {
        if (isLogined()) {
            Intent intent = new Intent(context, MediaPlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("GROUP_TITLE", title);
            intent.putExtra("SONG_TITLE", streamTitle);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("EXTRA_GROUP_ID", groupID);
            intent.putExtra("EXTRA_LARGE_IMAGE_URL", artworkURL);
            intent.putExtra("from_search", StreamListFragment.fromSearch);
            startActivity(intent);
            if (getActivity() != null) {
                // Slides the player up from the bottom instead of using the default activity
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else {
            showLoginOrRestoreDialog();
        }
    }

    /**
     * MediaService is stopped first, so audio ends before a video opens, even when the login
     * dialog then appears instead of the player.
     */
    private void goToVideoPlayer() {
        stopPlayback();
        if (isLogined()) {
            Intent intent = new Intent(context, MoviePlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", selectedIndex);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("from_search", StreamListFragment.fromSearch);
            startActivity(intent);
        } else {
            showLoginOrRestoreDialog();
        }
    }

    private void stopPlayback() {
        Intent intent = new Intent(context, MediaService.class);
        context.stopService(intent);
    }

    /**
     * CLEAR_TOP with NEW_TASK brings back an existing CategoryGroupActivity and removes the
     * activities above it, and the host activity is finished as well.
     */
    public void goToHomeScreen(View view) {
        Intent intent = new Intent(context, CategoryGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with setUpPlayer in onResume, so the mini player is hooked up only while this
        // fragment is in the foreground.
        miniPlayerView.unRegisterListener();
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
        // Redraws rows on return, wires the mini player's visibility and click callbacks to this
        // fragment, and reports any permission error recorded while away.
        notifyToList();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        showPermissionError();
    }

    private void showPermissionError() {
        // The stored flag is cleared after the dialog is shown, so each recorded error is reported
        // once.
        if (dataStorage.hasPermissionError()) {
            StatusDialog.showPermissionError(getActivity());
            dataStorage.setPermissionError(false);
        }
    }

    /**
     * Needs the bound views and context, so onCreateView calls it after ButterKnife.bind and after
     * context is set.
     */
    private void init() {
        retrieveExtras();
        handler = new Handler();
        dataStorage = new ResumeDataStorage(context);
        transformation = new RoundedTransformation(15, 1);
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        // Switching between music and video reruns the typed query, if there is one, so the
        // results match the selected type.
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!TextUtils.isEmpty(editSearch.getText().toString())) {
                    search(editSearch.getText().toString());
                }
            }
        });

    }

    private void getStreamData() {
        // The arguments bundle takes precedence. The shared static id is used when there are no
        // arguments, or as getInt's default when the key is absent.
        int streamGroupId = getArguments() != null ? getArguments().getInt("group_id", id) : id;
        presenter.getStreamsByGroupId(App.getSessionId(), streamGroupId);
    }

    @Override
    public void showLoading() {
        // While a page load is running the modal dialog stays hidden, so scrolling is not blocked.
        if (!isLoadingMore) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(MovieStreamListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showError(String errorMessage) {
        showReloadLayout();
    }

    @Override
    public Context context() {
        // The application context outlives the activity, so the presenter can hold it past a
        // rotation.
        return getActivity().getApplicationContext();
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * reloadPlaylistLayout exists only after showPlaylistDialog has looked it up in the dialog's
     * view.
     */
    public void showReloadPlaylistLayout() {
        reloadPlaylistLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadPlaylistLayout() {
        reloadPlaylistLayout.setVisibility(View.GONE);
    }

    /**
     * The group title is kept for the music player's GROUP_TITLE extra. The cover falls back to
     * the placeholder both while loading and on error.
     */
    private void setHeader(GroupData data) {
        topImageContainer.setVisibility(View.VISIBLE);
        groupTitle = data.getTitle();
        GlideApp.with(context).load(data.getLargeCoverImageUrl())
                .placeholder(R.drawable.ic_no_image_330dp)
                .error(R.drawable.ic_no_image_330dp)
                .dontAnimate()
                .into(ivCoverImage);
    }

    /**
     * The first non-empty batch creates the adapter around the given list object. Later batches
     * are appended to this.streams, and the size is passed to the adapter. An empty first batch
     * shows the no-data view and leaves adapter null, so the next batch is treated as the first.
     * For example, a first page of 10 with a total of 25 sets the adapter total to 25; a second
     * page of 10 brings this.streams to 20 and sets the total size to 20.
     */
    private void setRecyclerView(List<jp.co.melvabex.glay.model.stream.Data> streams) {
        setNoDataViewGone();
        if (adapter == null) {
            if (streams.size() > 0) {
                this.streams = streams;
                streamListSize = streams.size();
                adapter = new MovieGroupDetailRecyclerViewAdapter(context, groupId, groupData, this.streams,
                                                                  listener, this);
                adapter.setTotalSize(totalStreams);
                rvStreamsList.setAdapter(adapter);
            } else {
                setNoDataViewVisible();
            }
        } else {
            if (streams.size() > 0) {
                this.streams.addAll(streams);
                streamListSize = this.streams.size();
                adapter.setTotalSize(streamListSize);
            }
            // Also runs for an empty later batch, so the rows redraw without any change.
            adapter.notifyDataSetChanged();
        }
    }

    private void setNoDataViewVisible() {
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setNoDataViewGone() {
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Built by setPlaylistIndexByPosition from the latest list. playMovie and OnPreviewClick look
     * stream ids up here, so it must cover the list being shown.
     */
    HashMap<Integer, Integer> indexMap;

    // Maps the id of every playable stream to its position among the playable streams.
    private void setPlaylistIndexByPosition(List<jp.co.melvabex.glay.model.stream.Data> streamDataSet) {
        indexMap = new HashMap<Integer, Integer>();
        int index = 0;
        for (jp.co.melvabex.glay.model.stream.Data data : streamDataSet) {
            // Uses the same status 10 and isBroadcasted 1 test as playMovie, and other streams get
            // no index. For example, three streams with statuses 10, 5 and 10 map the first to 0
            // and the third to 1.
            if ((data.getStatus() == 10 && data.getIsBroadcasted() == 1)) {
                indexMap.put(data.getId(), index);
                index++;
            }
        }
    }

    int position;

    @Override
    public void OnItemClick(Object object, int position) {
        this.position = position;
        streamData = (jp.co.melvabex.glay.model.stream.Data) object;
        playMovie();
    }

    /**
     * A stream passing the test records where playback started, takes its index from indexMap and
     * opens the video player when the resource type is VIDEO. Otherwise it opens the music player
     * if the entity is null or "stream". Any other entity does nothing, and a stream failing the
     * test gets the preparation notice.
     */
    private void playMovie() {
        if ((streamData.getIsBroadcasted() == 1 && streamData.getStatus() == 10)) {
            dataStorage.setPlayOn("Movie_Play_On",
                                  StreamListFragment.fromSearch ? "Play_On_Search" : "Play_On_Group");
            streamID = streamData.getId();
            // indexMap must have been built from the list that holds streamData, or this lookup
            // finds no entry.
            selectedIndex = indexMap.get(streamID);
            isResumed = true;
            // Kept in fields because onNext's itemChanged branch reopens the music player from
            // them.
            songTitle = streamData.getTitle();
            largeImageUrl = streamData.getLargeImageUrl();
            // A null resource type goes to the music branch; only a case-insensitive "VIDEO" opens
            // the movie player.
            if (streamData.getResourceType() != null && streamData.getResourceType().equalsIgnoreCase("VIDEO")) {
                goToVideoPlayer();
            } else {
                if (streamData.getEntity() == null || streamData.getEntity().
                        equalsIgnoreCase(FILTER_STREAM)) {
                    // The music player reads these flags, as StreamListFragment sets them.
                    dataStorage.setPlayOn("Play_On", StreamListFragment.fromSearch ? "Play_On_Search" : "Play_On_Group");
                    dataStorage.setIsFromRecommend(false);
                    dataStorage.setIsFromPlaylist(false);
                    dataStorage.setIsFromSearch(StreamListFragment.fromSearch);
                    dataStorage.setIsMediaServiceDestroy(false);
                    dataStorage.setHasLyrics(!TextUtils.isEmpty(streamData.getLyrics()));
                    goToMusicPlayer(selectedIndex, groupTitle, songTitle, streamID, groupId,
                                    largeImageUrl);
                }

            }
        } else {

            new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                    .setMessage(R.string.message_content_preparation)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }

    }

    @Override
    public void OnImageClick(int id) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, id);
        getContext().startActivity(intent);
    }

    /**
     * Stores the stream and its playable index; with no network it does nothing.
     */
    @Override
    public void OnPreviewClick(Object object, int position) {
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            streamData = (jp.co.melvabex.glay.model.stream.Data) object;
            playlistIndex = indexMap.get(streamData.getId());
            isResumed = true;
        }
    }

    /**
     * Shows the action menu anchored to the pressed view. onMenuItemClick consumes every item
     * without acting on it.
     */
    @Override
    public void OnPreviewLongClick(Object object, View view) {
        streamData = (jp.co.melvabex.glay.model.stream.Data) object;
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.menu_action);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Called from onNext's fromPlaying branch. It hides the dialog, then asks the shared
     * PlaylistManager to play.
     */
    private void resumePlayback() {
        hideLoading();
        playlistManager.play(0L, false);
    }

    /**
     * Sets itemChanged and runs loadScreen, so onNext reopens the music player with the fields
     * playMovie saved last.
     */
    private void checkForMaintenance() {
        itemChanged = true;
        loadScreen();
    }

    /**
     * Checks the flags in this order: loading more, fromPlaying, itemChanged, then in search mode
     * isSearch and the playlist flags, or in group mode isFirst and the same playlist flags. Only
     * the first match runs. For example, in group mode with both isFirst and isGettingPlaylists
     * set, only getStreamData runs, which is why displayAddToPlaylist clears isFirst before
     * setting isGettingPlaylists.
     */
    @Override
    public void onNext() {
        showLoading();
        // In group mode this branch only clears isLoadingMore and fetches nothing.
        if (isLoadingMore) {
            if (StreamListFragment.fromSearch) {
                if (radFilterMusic.isChecked()) {
                    getMoreSearchData("MUSIC");
                } else {
                    getMoreSearchData("VIDEO");
                }
            }
            isLoadingMore = false;
        } else if (fromPlaying) {
            resumePlayback();
            fromPlaying = false;
        } else if (itemChanged) {
            hideLoading();
            goToMusicPlayer(selectedIndex, groupTitle, songTitle, streamID, groupId, largeImageUrl);
        } else if (StreamListFragment.fromSearch) {
            if (isSearch) {
                if (radFilterMusic.isChecked()) {
                    isSearchMusic = true;
                    getSearchData("MUSIC");
                } else {
                    isSearchMusic = false;
                    getSearchData("VIDEO");
                }
            } else if (isPlaylistLoadingMore) {
                hideLoading();
                getMorePlaylists(streamDataForPlaylist);
            } else if (isGettingPlaylists) {
                hideLoading();
                getPlaylists(streamDataForPlaylist);
                // Cleared right after dispatch so the request runs once. isAddingPlaylistItem is
                // cleared only inside addStreamToPlaylist's onNext, so after a failed add a later
                // loadScreen retries it.
                isGettingPlaylists = false;
            } else if (isAddingPlaylistItem) {
                addStreamToPlaylist(playlistId, streamIdForPlaylist);
            } else if (isCreateNewPlaylist) {
                createPlaylist(playlistTitle);
                isCreateNewPlaylist = false;
            }
        } else if (isFirst) {
            getStreamData();
        } else if (isPlaylistLoadingMore) {
            hideLoading();
            getMorePlaylists(streamDataForPlaylist);
        } else if (isGettingPlaylists) {
            hideLoading();
            getPlaylists(streamDataForPlaylist);
            isGettingPlaylists = false;
        } else if (isAddingPlaylistItem) {
            addStreamToPlaylist(playlistId, streamIdForPlaylist);
        } else if (isCreateNewPlaylist) {
            createPlaylist(playlistTitle);
            isCreateNewPlaylist = false;
        } else {
            hideLoading();
        }
    }

    /**
     * On success the toast names the playlist chosen in onPlaylistAdded. A failure shows the main
     * list's reload panel, not the playlist dialog's.
     */
    private void addStreamToPlaylist(int playlistId, int streamId) {
        PlaylistAPIService.getInstance().addItemToPlaylist(playlistId, streamId)
                          .subscribe(new Subscriber<CommonApiResponse>() {
                              @Override
                              public void onCompleted() {
                                  hideLoading();
                                  rvStreamsList.setVisibility(View.VISIBLE);
                              }

                              @Override
                              public void onError(Throwable e) {
                                  hideLoading();
                                  showError("");
                              }

                              @Override
                              public void onNext(CommonApiResponse commonApiResponse) {
                                  // Clearing the flag here means only a successful add stops
                                  // onNext from sending it again.
                                  isAddingPlaylistItem = false;
                                  Toast.makeText(context, selectedPlaylistName + " " + getString(R.string.label_add_to),
                                                 Toast.LENGTH_SHORT).show();
                              }
                          });
    }

    /**
     * A stored session id counts as logged in; no request is made to check it.
     */
    private boolean isLogined() {
        return dataStorage.getSessionId() != null;
    }

    /**
     * A stream with has_ticket 1 gets the ticket text and a log-in button; any other case gets the
     * restore text. Both positive buttons open the login selector, and the dialog cannot be
     * cancelled from outside.
     */
    private void showLoginOrRestoreDialog() {
        String title = "", message = "", positiveText = "";
        if (streamData != null && streamData.getHas_ticket() == 1) {
            title = getString(R.string.label_need_ticket_dialog_title);
            message = getString(R.string.label_need_ticket_dialog_message);
            positiveText = getString(R.string.label_log_in);
        } else {
            title = getString(R.string.login_restore_dialog_title);
            message = getString(R.string.login_restore_dialog_message);
            positiveText = getString(R.string.login_restore_dialog_restore);
        }
        String negativeText = getString(R.string.label_close);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        alertDialog.setTitle(title)
                   .setMessage(message)
                   .setCancelable(false)
                   .setNegativeButton(negativeText, (dialogInterface, i) -> dialogInterface.dismiss())
                   .setPositiveButton(positiveText, (dialogInterface, i) -> {
                       dialogInterface.dismiss();
                       startActivity(LoginSelectorActivity.newIntent(getActivity()));
                   });
        alertDialog.create().show();
    }

    private void displayLoginStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.message_for_loginstatus_dialog)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {

                   }
               });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Returning true marks every popup item as handled, so nothing else receives it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }

    /**
     * Closes the panel when stored history is empty, clearing the suggestions too, or when the
     * filter shows no rows while text is typed.
     */
    @Override
    public void onButtonClick() {
        if (dataStorage.getSuggestionData().size() == 0) {
            dismissSuggestions();
            suggestionList.clear();
        } else if (mAdapter.getCount() == 0 && !editSearch.getText().toString().equals("")) {
            dismissSuggestions();
        }
    }

    private void hideHeaderView() {
        topImageContainer.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    private void showHeaderView() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * The label puts the current keyword into a format string, and the action gets the type word
     * "music" or "movie".
     */
    private void setSearchEventTracker(String type) {
        String label = String.format(getString(R.string.tracker_event_label), sugKeyword);
        setEventTracker(getString(R.string.tracker_event_category), getString(R.string.tracker_event_action, type),
                        label, (long) 1);
    }

    /**
     * First page of a search for sugKeyword, with entity fixed to "stream". Results go through
     * setUpSearchResponse, and onCompleted hands over to checkMoreStreams.
     */
    private void getSearchData(String type) {
        if (type.equals("MUSIC")) {
            setSearchEventTracker("music");
        } else if (type.equals("VIDEO")) {
            setSearchEventTracker("movie");
        }
        String entity = FILTER_STREAM;
        SearchAPIService.getInstance().getStreamsBySearchKeyword(type, entity, sugKeyword)
                        .subscribe(new Observer<ApiResponseSearch>() {
                            @Override
                            public void onCompleted() {
                                checkMoreStreams();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showError("");
                            }

                            @Override
                            public void onNext(ApiResponseSearch apiResponseSearch) {
                                setUpSearchResponse(apiResponseSearch);
                            }
                        });
    }

    /**
     * Once every result is in, it hides the dialog and shows the list and type buttons. For
     * example, 8 results with a total of 8 shows them; 10 of 25 leaves them hidden. After a first
     * search or a reload it replaces the scroll listener, so paging starts from the new results.
     */
    private void checkMoreStreams() {
        if (streamListSize >= totalStreams) {
            hideLoading();
            rvStreamsList.setVisibility(View.VISIBLE);
            enableRadioGroup();
        }

        // isSearch is not cleared here; the scroll listener's onLoadMore clears it before the next
        // page.
        if (isReload || isSearch) {
            rvStreamsList.clearOnScrollListeners();
            setRVOnScrollListener();
            isReload = false;
        }
    }

    private void setUpSearchResponse(ApiResponseSearch apiResponseSearch) {
        List<jp.co.melvabex.glay.model.stream.Data> data = apiResponseSearch.getData();
        for (jp.co.melvabex.glay.model.stream.Data streamData : data) {
            // Each result is marked status 10 and broadcast, so it passes the playable test in
            // playMovie and setPlaylistIndexByPosition.
            streamData.setStatus(10);
            streamData.setIsBroadcasted(1);
        }
        // Search results have no parent group, so an empty GroupData replaces whatever group
        // MainActivity held.
        MainActivity.GROUP = new GroupData();

        // An empty page, first or later, shows the no-result text and leaves the list, totals and
        // indexMap as they were.
        if (data.size() <= 0) {
            txtNoResult.setVisibility(View.VISIBLE);
            txtNoResult.setText(getResources().getString(R.string.no_result_found));
        } else {
            txtNoResult.setVisibility(View.GONE);
            totalStreams = apiResponseSearch.getMeta().getTotal();
            setRecyclerView(data);
            // The players and indexMap need every page loaded so far, not the latest one.
            MainActivity.data = streams;
            setPlaylistIndexByPosition(streams);
        }
    }

    /**
     * Requests 10 results starting at offset. Each page is appended through setUpSearchResponse,
     * and the list is shown here if it was still hidden.
     */
    private void getMoreSearchData(String type) {
        String entity = FILTER_STREAM;
        SearchAPIService.getInstance()
                        .getMoreStreamsBySearchKeyword(type, entity, sugKeyword, offset, 10)
                        .subscribe(new Observer<ApiResponseSearch>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                                if (rvStreamsList.getVisibility() == View.GONE) {
                                    rvStreamsList.setVisibility(View.VISIBLE);
                                    enableRadioGroup();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showError("");
                            }

                            @Override
                            public void onNext(ApiResponseSearch apiResponseSearch) {
                                setUpSearchResponse(apiResponseSearch);
                            }
                        });
    }

    @SuppressLint("ShowToast")
    public void initSearch() {
        // Loads the stored history, builds its newest-first copy and opens the history panel as
        // soon as the search screen appears.
        originList = dataStorage.getSuggestionData();
        suggestionList = new ArrayList<String>();
        if (originList.size() > 0) {
            prepareSuggestionList();
        }
        initSearchView();
        showHistory();
    }

    /**
     * Builds a one-row list whose row opens the clear-history confirmation.
     */
    private void prepareDeleteView() {
        deleteData = new ArrayList<String>();
        deleteData.add(getResources().getString(R.string.remove_search_history));

        CustomSuggestionAdapter adapter = new CustomSuggestionAdapter(getActivity(), R.layout.suggest_item,
                                                                      deleteData);
        deleteList.setAdapter(adapter);
        deleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearHistory();
            }
        });

    }

    @SuppressLint("ShowToast")
    public void initSearchView() {
        prepareDeleteView();
        setSuggestions(suggestionList);
        // Searches on an IME action without an event or on key-up. Key-down events and empty text
        // are consumed without searching.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("Streamlist", "" + actionId);
                // Because && binds tighter than ||, this reads as (event present and key up) or no
                // event at all.
                if ((event != null) && (event.getAction() == KeyEvent.ACTION_UP) || (event == null)) {
                    String query = editSearch.getText().toString();
                    if (TextUtils.isEmpty(query)) {
                        return true;
                    }
                    // History holds at most 20 entries: when full, the oldest is dropped before
                    // the new one is added. The same query can be stored more than once.
                    if (originList.size() >= 20) {
                        originList.remove(0);
                    }
                    originList.add(query);
                    dataStorage.storeSuggestionData(originList);
                    prepareSuggestionList();
                    if (sugAdapter != null) {
                        sugAdapter.notifyDataSetChanged();
                    }
                    search(query);
                }
                return true;
            }
        });
        // onTextChanged calls this listener for each new text, and onSubmitQuery calls it on
        // submit. Submit stores history the same way the editor action does.
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("On QueryText", "Submit");
                if (originList.size() >= 20) {
                    originList.remove(0);
                }
                originList.add(query);
                dataStorage.storeSuggestionData(originList);
                prepareSuggestionList();
                if (sugAdapter != null) {
                    sugAdapter.notifyDataSetChanged();
                }
                search(query);
                return false;
            }

            public boolean isExist(String query) {
                for (String s : suggestionList) {
                    if (s.equalsIgnoreCase(query)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Reloads history from storage on each change. Empty text sets isQueryTextEmpty
                // and reopens history; other text only clears that flag and leaves filtering to
                // the TextWatcher.
                if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                originList = dataStorage.getSuggestionData();
                isQueryTextEmpty = false;
                if (TextUtils.isEmpty(query)) {
                    isQueryTextEmpty = true;
                    if (suggestionList.size() != originList.size()) {
                        prepareSuggestionList();
                    }
                    showHistory();
                    if (sugAdapter != null) {
                        sugAdapter.notifyDataSetChanged();
                    }

                }
                return false;
            }
        });
        // On focus, the keyboard opens and the no-result, reload and result areas hide. With text
        // present, the watcher is added back, since choosing a history item removed it.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isHistorySelected = false;
                    showKeyboard(editSearch);
                    if (txtNoResult.getVisibility() == View.VISIBLE) {
                        txtNoResult.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                    if (reloadLayout.getVisibility() == View.VISIBLE) {
                        reloadLayout.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(editSearch.getText().toString())) {
                        showHistory();
                    } else {
                        setSuggestions(suggestionList);
                        editSearch.addTextChangedListener(textChangeListener);
                    }
                }
            }
        });

        // Assigned after the focus listener that uses it. That listener reads the field only when
        // focus changes, which is after this line has run.
        textChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt only when the count differs from storage, which picks up entries added
                // or cleared elsewhere.
                if (suggestionList.size() != dataStorage.getSuggestionData().size()) {
                    prepareSuggestionList();
                }
                setSuggestions(suggestionList);
                mUserQuery = s;
                startFilter(s);
                // The qualified call reaches the fragment's onTextChanged, not this watcher's
                // method of the same name.
                MovieStreamListFragment.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editSearch.addTextChangedListener(textChangeListener);
    }

    /**
     * Whitespace-only text is not submitted.
     */
    private void onSubmitQuery() {
        CharSequence query = editSearch.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQueryTextSubmit(query.toString());
            }
        }
    }

    private void onTextChanged(CharSequence newText) {
        mUserQuery = editSearch.getText();
        // mOldQueryText is updated on every call, so the listener hears only real changes. For
        // example, "ab" then "ab" reports once.
        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
            mOnQueryChangeListener.onQueryTextChange(newText.toString());
        }
        mOldQueryText = newText.toString();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    /**
     * A non-empty list builds a SearchAdapter over it, hides the type buttons and routes item
     * clicks to search. A null or empty list closes the panel.
     */
    public void setSuggestions(ArrayList<String> suggestions) {
        if (suggestions != null && suggestions.size() > 0) {
            searchAdapter = new SearchAdapter(getActivity(), suggestions,
                                              getResources().getDrawable(R.drawable.ic_recent), true,
                                              historyListView, this);
            setAdapter(searchAdapter);
            radGroup.setVisibility(View.GONE);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sugKeyword = searchAdapter.getItem(position).toString();
                    editSearch.clearFocus();
                    // The watcher is removed before setText, so putting the chosen keyword in does
                    // not filter again and reopen the panel.
                    editSearch.removeTextChangedListener(textChangeListener);
                    editSearch.setText(sugKeyword);
                    isHistorySelected = true;
                    dismissSuggestions();
                    search(sugKeyword);
                }
            });
        } else {
            dismissSuggestions();
        }
    }

    /**
     * Rebuilds in place, newest first. For example, originList [a, b, c] gives [c, b, a].
     */
    public void prepareSuggestionList() {
        suggestionList.clear();
        for (int i = originList.size() - 1; i >= 0; i--) {
            suggestionList.add(originList.get(i));
        }
    }

    public void showSuggestions() {
        if (suggestionList.size() > 0 && scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
            searchHeader.setVisibility(View.VISIBLE);
            isSuggestionOpen = true;
        }
    }

    public void dismissSuggestions() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
            searchHeader.setVisibility(View.GONE);
            isSuggestionOpen = false;
        }
    }

    /**
     * Filtering runs asynchronously, and the count comes back to onFilterComplete because this
     * fragment is passed as the FilterListener.
     */
    private void startFilter(CharSequence s) {
        if (mAdapter != null && mAdapter instanceof Filterable) {
            ((Filterable) mAdapter).getFilter().filter(s, this);
        }
    }

    /**
     * The list's height is set from its rows, and the current text is filtered at once so the
     * panel matches it.
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        historyListView.setAdapter(mAdapter);
        Utility.setListViewHeightBasedOnChildren(historyListView);
        startFilter(editSearch.getText());
    }


    /**
     * Matches that were not just chosen from history open the panel. Otherwise empty text brings
     * history back, and typed text with no match closes the panel.
     */
    @Override
    public void onFilterComplete(int count) {
        if (count > 0 && !isHistorySelected) {
            showSuggestions();
        } else {
            if (isQueryTextEmpty) {
                showHistory();
            } else {
                dismissSuggestions();
            }
        }
    }

    public void showKeyboard(View view) {
        // On Android 2.3.3 and older, focus is cleared first so the requestFocus that follows
        // takes effect before showSoftInput.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (view.hasFocus()) {
                view.clearFocus();
            }
        }
        view.requestFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(view, 0);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public void showHistory() {
        if (originList.size() > 0) {
            // The click handler captures the list object current at this call, so replacing
            // suggestionList later does not change what it reads.
            final ArrayList<String> historySuggestion = suggestionList;
            sugAdapter = new CustomSuggestionAdapter(getActivity(), R.layout.suggest_item, suggestionList,
                                                     historyListView, this);
            historyListView.setAdapter(sugAdapter);
            Utility.setListViewHeightBasedOnChildren(historyListView);
            scrollView.setVisibility(View.VISIBLE);
            searchHeader.setVisibility(View.VISIBLE);
            radGroup.setVisibility(View.GONE);
            isSuggestionOpen = true;
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sugKeyword = historySuggestion.get(position);
                    editSearch.clearFocus();
                    editSearch.removeTextChangedListener(textChangeListener);
                    editSearch.setText(sugKeyword);
                    isHistorySelected = true;
                    dismissSuggestions();
                    search(sugKeyword);
                }
            });
        }

    }

    /**
     * After clearing, originList is read back from storage and suggestionList is a separate copy
     * of it. Passing the empty list to setSuggestions closes the panel.
     */
    public void clearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(R.string.remove_history_title)
               .setMessage(R.string.confirm_to_delete_all)
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               })
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // Storage is cleared first, so the reload that follows gives an empty
                       // originList.
                       dataStorage.clearSuggestionData();
                       dialog.dismiss();
                       originList = dataStorage.getSuggestionData();
                       suggestionList = new ArrayList<String>(originList);
                       setSuggestions(suggestionList);
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts a first-page search: it stores the keyword, sets the flags, requests through
     * loadScreen, drops the adapter, attaches a new scroll listener and swaps the history panel
     * for the results area. The type buttons are disabled until checkMoreStreams or
     * getMoreSearchData enables them.
     */
    public void search(final String keyword) {
        sugKeyword = keyword;
        isSearch = true;
        isInit = true;

        // The old listener is removed so a scroll during the new search cannot request a page
        // using the previous results' counts.
        rvStreamsList.clearOnScrollListeners();
        loadScreen();
        adapter = null;
        setRVOnScrollListener();

        hideKeyboard(editSearch);
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        if (searchHeader.getVisibility() == View.VISIBLE) {
            searchHeader.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        rvStreamsList.setVisibility(View.GONE);
        radGroup.setVisibility(View.VISIBLE);
        disableRadioGroup();
    }

    private void retrieveExtras() {
    }

    /**
     * Redraws existing rows; postInvalidate may be called from any thread.
     */
    private void notifyToList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        rvStreamsList.postInvalidate();
    }

    /**
     * enableRadioGroup and disableRadioGroup toggle each child button, because disabling the group
     * view alone does not disable its children.
     */
    private void enableRadioGroup() {
        for (int i = 0; i < radGroup.getChildCount(); i++) {
            radGroup.getChildAt(i).setEnabled(true);
        }
    }

    private void disableRadioGroup() {
        for (int i = 0; i < radGroup.getChildCount(); i++) {
            radGroup.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private jp.co.melvabex.glay.model.stream.Data streamDataForPlaylist;

    private View clickedDropDownView;

    /**
     * Remembers the stream and the pressed view. clickedDropDownView being set is what lets
     * onPageFinished refetch playlists.
     */
    @Override
    public void onDropDownItemClick(jp.co.melvabex.glay.model.stream.Data streamData, View view) {
        clickedDropDownView = view;
        streamDataForPlaylist = streamData;
        displayAddToPlaylist();
    }

    /**
     * One-row dialog. Choosing the row clears isFirst and isSearch, so onNext reaches the
     * isGettingPlaylists branch once showPlaylistDialog calls loadScreen.
     */
    private void displayAddToPlaylist() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_playlist, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setView(view)
               .setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        TextView txtView = view.findViewById(R.id.txtView);
        txtView.setText(R.string.add_to_playlist);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isGettingPlaylists = true;
                // Without these, onNext would rerun the group fetch or the search instead of
                // loading playlists.
                isFirst = false;
                isSearch = false;
                showPlaylistDialog(streamDataForPlaylist);
            }
        });
    }

    /**
     * Starts a new list. onNext builds a new adapter on this.playlists and appends the page, and
     * the playlist views become visible in onCompleted.
     */
    private void getPlaylists(final jp.co.melvabex.glay.model.stream.Data streamData) {
        playlists = new ArrayList<>();
        PlaylistAPIService.getInstance().getPlaylists()
                          .subscribe(new Subscriber<ApiResponsePlaylists>() {
                              @Override
                              public void onCompleted() {
                                  hideLoading();
                                  hideProgressLoading();
                                  showPlaylistLayout();
                              }

                              @Override
                              public void onError(Throwable e) {
                                  handleApiResponseError(e);
                              }

                              @Override
                              public void onNext(ApiResponsePlaylists playlists) {
                                  // Skips the UI work if the fragment has no context when the
                                  // response arrives.
                                  if (context != null) {
                                      playlistAdatper = new PlaylistDropDownAdapter(context,
                                                                                    MovieStreamListFragment.this);
                                      playlistAdatper.setPlaylists(MovieStreamListFragment.this.playlists);
                                      rvPlaylistNameList.setAdapter(playlistAdatper);
                                      updatePlaylistList(playlists);
                                  }
                              }
                          });
    }

    /**
     * Requests up to LIMIT playlists from playlistOffset, and updatePlaylistList appends them.
     */
    private void getMorePlaylists(jp.co.melvabex.glay.model.stream.Data streamData) {
        PlaylistAPIService.getInstance().getMorePlaylists(playlistOffset, LIMIT)
                          .subscribe(new Subscriber<ApiResponsePlaylists>() {
                              @Override
                              public void onCompleted() {
                                  // Cleared in onCompleted so onNext stops routing to this
                                  // request.
                                  isPlaylistLoadingMore = false;
                              }

                              @Override
                              public void onError(Throwable e) {
                                  handleApiResponseError(e);
                              }

                              @Override
                              public void onNext(ApiResponsePlaylists playlists) {
                                  updatePlaylistList(playlists);
                              }
                          });
    }

    /**
     * For example, a total of 45 with a first page of 30 gives playlistItemSize 30, below 45, so
     * scrolling requests offset 30. A second page of 15 brings it to 45, and paging stops.
     */
    private void updatePlaylistList(ApiResponsePlaylists playlists) {
        total = playlists.getMeta().getTotal();
        MovieStreamListFragment.this.playlists.addAll(playlists.getData());
        playlistAdatper.setTotalSize(total);
        playlistAdatper.setPlaylists(MovieStreamListFragment.this.playlists);
        playlistItemSize = MovieStreamListFragment.this.playlists.size();
    }

    /**
     * The playlist views are hidden first. An HTTP error body with no errors shows reload. Code
     * 401010 shows the login panel. Unreadable bodies, non-HTTP and non-Retrofit errors show
     * reload.
     */
    private void handleApiResponseError(Throwable e) {
        hideLoading();
        hideProgressLoading();
        hidePlaylistLayout();
        if (e instanceof RetrofitException && ((RetrofitException) e).getKind() == RetrofitException.Kind.HTTP) {
            final ApiResponseLoginError errorResponse;
            try {
                errorResponse = ((RetrofitException) e).getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() == null) {
                    showReloadPlaylistLayout();
                    return;
                }
                // Any other error code leaves the playlist views hidden with neither panel shown.
                if (errorResponse.getErrors().getCode() != null && errorResponse.getErrors().getCode() ==
                        ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                    showGoToLogin();
                    return;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                showReloadPlaylistLayout();
            } catch (JsonSyntaxException e2) {
                showReloadPlaylistLayout();
            }
        } else {
            showReloadPlaylistLayout();
        }
    }

    /**
     * to_use_login exists only after showPlaylistDialog has looked it up.
     */
    public void showGoToLogin() {
        to_use_login.setVisibility(View.VISIBLE);
    }

    public void hideGoToLogin() {
        to_use_login.setVisibility(View.GONE);
    }

    AlertDialog alertDialog;

    /**
     * Creates the dialog and stores its views in fields that the playlist callbacks use, so those
     * callbacks rely on this having run. With a network, loadScreen fetches the first page, using
     * isGettingPlaylists set by the caller; offline the reload panel shows.
     */
    private void showPlaylistDialog(jp.co.melvabex.glay.model.stream.Data streamData) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_playlist_dropdown, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setView(view)
               .setCancelable(true);
        dialog = builder.create();
        dialog.show();
        txtTitle = view.findViewById(R.id.txtTitle);
        txtCreateNew = view.findViewById(R.id.txtCreateNew);
        rvPlaylistNameList = view.findViewById(R.id.rvPlaylistList);
        llProgressLoading = view.findViewById(R.id.llProgressLoading);
        to_use_login = view.findViewById(R.id.to_use_login_activity);
        reloadPlaylistLayout = view.findViewById(R.id.reloadLayout);
        btnReloadPlaylist = view.findViewById(R.id.btnReload);
        to_use_login.setBackgroundResource(R.color.color_dialog_bg);
        Button btnLoginFormPlaylist = view.findViewById(R.id.btn_to_use_login);

        // The progress view replaces the list until getPlaylists' onCompleted or the error handler
        // hides it.
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            loadScreen();
            showProgressLoading();
        } else {
            hideLoading();
            hideProgressLoading();
            hidePlaylistLayout();
            showReloadPlaylistLayout();
        }

        btnLoginFormPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginScreen();
            }
        });

        rvPlaylistNameList.setHasFixedSize(true);

        // llm now refers to the dialog's layout manager. The stream list's scroll listener reads
        // rvStreamsList.getLayoutManager() instead, so it is not affected.
        llm = new LinearLayoutManager(context);
        rvPlaylistNameList.setLayoutManager(llm);
        txtTitle.setText(streamData.getTitle() + " " + getString(R.string.to_playlist));
        hidePlaylistLayout();
        txtCreateNew.setOnClickListener(this);
        hidePlaylistLayout();
        // Loads the next page while playlistItemSize is below the server total. This first
        // listener does not check the network; setPlaylistViewOnScrollListener, used after a
        // reload, does.
        rvPlaylistNameList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int total) {
                if (playlistItemSize < MovieStreamListFragment.this.total) {
                    playlistOffset = playlistItemSize;
                    isPlaylistLoadingMore = true;
                    loadScreen();
                } else {
                    Log.d("PlaylistFragment", "onLoadMore is nothing.");
                }
            }
        });
        // Resets the playlist flags to a first-page fetch and replaces the scroll listener, so
        // paging restarts from the new list.
        btnReloadPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetwokAvailable(getActivity())) {
                    hideReloadPlaylistLayout();
                    showProgressLoading();
                    isPlaylistLoadingMore = false;
                    isGettingPlaylists = true;
                    rvPlaylistNameList.clearOnScrollListeners();
                    loadScreen();
                    setPlaylistViewOnScrollListener();
                }
            }
        });
    }

    private void setPlaylistViewOnScrollListener() {
        rvPlaylistNameList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int total) {
                if (playlistItemSize < MovieStreamListFragment.this.total) {
                    // Offline, it shows a toast and leaves playlistOffset and the flags unchanged,
                    // so a later scroll can try again.
                    if (NetworkUtils.isNetwokAvailable(getActivity())) {
                        playlistOffset = playlistItemSize;
                        isPlaylistLoadingMore = true;
                        loadScreen();
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.d("PlaylistFragment", "onLoadMore is nothing.");
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the views' space, so the dialog does not change size while content loads.
     */
    private void hidePlaylistLayout() {
        txtCreateNew.setVisibility(View.INVISIBLE);
        rvPlaylistNameList.setVisibility(View.INVISIBLE);
    }

    private void showPlaylistLayout() {
        txtCreateNew.setVisibility(View.VISIBLE);
        rvPlaylistNameList.setVisibility(View.VISIBLE);
    }

    private void showProgressLoading() {
        rvPlaylistNameList.setVisibility(View.INVISIBLE);
        llProgressLoading.setVisibility(View.VISIBLE);
    }

    private void hideProgressLoading() {
        if (llProgressLoading.getVisibility() == View.VISIBLE) {
            llProgressLoading.setVisibility(View.GONE);
        }
        rvPlaylistNameList.setVisibility(View.VISIBLE);
    }

    private boolean isItemExisted(Data playlist, jp.co.melvabex.glay.model.stream.Data streamData) {
        for (Stream stream : playlist.getStreams()) {
            if (streamData.getId() == stream.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rename sets isCreateNewPlaylist to false, so onNext requests nothing for it; only creation
     * reaches createPlaylist.
     */
    @Override
    public void onPlaylistDialogButtonClick(String title, boolean isRename) {
        showProgressLoading();
        isCreateNewPlaylist = !isRename;
        playlistTitle = title;
        loadScreen();
    }

    /**
     * Used only as txtCreateNew's listener. It opens the dialog in create mode with an empty
     * title.
     */
    @Override
    public void onClick(View view) {
        PlaylistDialog.displayAddOrRenameDialog(getContext(), "", false, this);
    }

    /**
     * Only the title is sent. On success, refreshList reloads the whole playlist list so the new
     * playlist shows up.
     */
    private void createPlaylist(String title) {
        Playlist playlist = new Playlist();
        playlist.setTitle(title);
        PlaylistAPIService.getInstance().createPlaylist(title).subscribe(new Subscriber<PlaylistResponse>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(PlaylistResponse playlistResponse) {
                Log.d("PlaylistFragment", "on next " + playlistResponse);
                refreshList();
            }
        });
    }

    /**
     * Sets the static IS_PLAYLIST_ADDED flag before reloading from the first page.
     */
    private void refreshList() {
        IS_PLAYLIST_ADDED = true;
        getPlaylists(streamDataForPlaylist);
    }

    /**
     * Records the target playlist and stream, then clears isFirst and isSearch so onNext reaches
     * isAddingPlaylistItem. It closes the dropdown dialog before the request starts.
     */
    @Override
    public void onPlaylistAdded(Data data) {
        int streamID = streamDataForPlaylist.getId();
        playlistId = data.getId();
        selectedPlaylistName = data.getTitle();

        streamIdForPlaylist = streamID;
        isAddingPlaylistItem = true;
        isFirst = false;
        isSearch = false;
        dialog.dismiss();
        loadScreen();
    }

    /**
     * Acts only after the dropdown has been used and the dialog's views exist. It then hides the
     * login prompt and refetches playlists.
     */
    @Override
    public void onPageFinished() {
        IS_LOGIN = true;
        if (clickedDropDownView != null && llProgressLoading != null) {
            showProgressLoading();
            hideGoToLogin();
            isGettingPlaylists = true;
            loadScreen();
        }
    }

    private String songTitle;
    private String largeImageUrl;

    /**
     * Shows the list, sets the header and rows, publishes the group and its streams to
     * MainActivity and rebuilds indexMap from them. The description is updated only when the group
     * has one.
     */
    @Override
    public void showStreamData(GroupData groupData) {
        hideLoading();
        rvStreamsList.setVisibility(View.VISIBLE);
        if (isReload) {
            isReload = false;
        }
        Log.d("Group Title", "" + groupData.getTitle());
        groupId = groupData.getId();
        setHeader(groupData);
        // A total of 0 stops the scroll listener from requesting more pages for a group.
        totalStreams = 0;
        this.groupData = groupData;
            setRecyclerView(groupData.getStreams());

        Log.d("OnNext", "Finished");
        MainActivity.GROUP = groupData;
        MainActivity.data = groupData.getStreams();
        setPlaylistIndexByPosition(MainActivity.data);
        if (!TextUtils.isEmpty(groupData.getDescription())) {
            description = groupData.getDescription();
        }
    }

    @Override
    public void showGetStreamError() {
        hideLoading();
        showError("");
    }

    /**
     * Opens the music player at the mini player's current item, using that item's own position,
     * album and group rather than this list's.
     */
    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        if (mediaItem != null) {
            goToMusicPlayer(mediaItem.getPositionInList(), mediaItem.getAlbum(), mediaItem.getTitle(),
                            (int) mediaItem.getId(), mediaItem.getGroupId(), mediaItem.getArtworkUrl());
        }
    }

    @Override
    public void onMiniPlayerShow() {
        // The decoration adds space below the last row so the mini player does not cover it.
        rvStreamsList.addItemDecoration(bottomOffsetDecoration);
        notifyToList();
    }

    @Override
    public void onMiniPlayerHide() {
        // Removing the decoration and redrawing takes the extra space away once the mini player is
        // hidden.
        rvStreamsList.removeItemDecoration(bottomOffsetDecoration);
        notifyToList();

    }
}
