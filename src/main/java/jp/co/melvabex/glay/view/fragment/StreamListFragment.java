/*
 * Shows either the streams of one group or, in search mode, keyword search with a stored history,
 * and lets the user play an item or add it to a playlist. User actions set flags (isFirst,
 * isSearch, isLoadingMore, isGettingPlaylists, isAddingPlaylistItem, isCreateNewPlaylist,
 * fromPlaying, itemChanged) and then call loadScreen. loadScreen leads to onNext, which picks one
 * presenter request from those flags. The StreamListContract.View callbacks further down receive
 * the results, fill the list, the group header or the playlist dialog, and reset flags. Paging
 * reuses the same path: the scroll listeners set offsets and call loadScreen again.
 */
package jp.co.melvabex.glay.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.streamlist.StreamListContract;
import jp.co.melvabex.glay.streamlist.StreamListPresenter;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.utils.Utility;
import jp.co.melvabex.glay.view.activity.CategoryGroupActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import jp.co.melvabex.glay.view.dialog.PlaylistDialog;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class StreamListFragment extends BaseFragment implements OnItemClickListener,
        PopupMenu.OnMenuItemClickListener, OnCompleteListener, Filter.FilterListener, DialogButtonClickListener,
        StreamsRecyclerViewAdapter.OnDropDownItemClickListener, View.OnClickListener,
        PlaylistDialog.OnDialogButtonClickListener,
        PlaylistDropDownAdapter.OnPlaylistAddedListener, TabLayoutActivity.OnPageFinishedListener,
        StreamListContract.View, CustomMiniPlayerView.OnMiniPlayerClick,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener, CustomMiniPlayerView.OnPlaybackStateListener {

    private static final String RESOURCE_TYPE_MUSIC = "MUSIC";
    /**
     * Static, so it is shared by every instance; newInstance overwrites it and getStreamData falls
     * back to it when no arguments are set.
     */
    static int id;

    RecyclerView rvStreamsList;
    ImageView ivCoverImage;
    TextView tvCoverTitle;
    CustomMiniPlayerView miniPlayerView;
    ImageView ivBlurBackground;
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

    View searchBottomOffsetView;
    SwipeRefreshLayout swipeRefreshLayout;

    TextView txtNoResult;
    LinearLayout noDataView;
    TextView tvReloadList;

    RadioGroup radGroup;
    RadioButton radFilterMusic;
    RadioButton radFilterMovie;

    TextView tvAuthor;

    private Dialog loadingDialog;

    private OnQueryTextListener mOnQueryChangeListener;
    public static String SUGGESTION = "SUGGESTION";
    public static String FILTER_GROUP = "group";
    public static String FILTER_STREAM = "stream";
    /**
     * Page size for the playlist requests made by getMorePlaylists.
     */
    private static final int LIMIT = 30;
    private static final int MENU_GROUP_ID = 1;
    /**
     * In search mode, true makes onNext start a new search. search() sets it; search-mode
     * load-more and the playlist actions clear it.
     */
    boolean isSearch = false;
    /**
     * Outside search mode, true makes onNext fetch the group's streams. Pull-to-refresh and reload
     * set it; the playlist actions clear it.
     */
    boolean isFirst = true;
    /**
     * Set by reloadStreamListScreen so that checkMoreStreams puts on a new scroll listener when
     * the next search result arrives.
     */
    boolean isReload = false;
    boolean isInit = true;

    private static final int NARROW_CASTED = 1;
    private String suggestion;
    private ArrayList<String> suggestionList;
    private ArrayList<String> originList;
    private SearchAdapter searchAdapter;
    CustomSuggestionAdapter sugAdapter;
    private boolean isSuggestionOpen = false;
    private boolean fromPlaying = false;
    private boolean itemChanged = false;
    private boolean isSearchMusic = false;
    /**
     * Add request waiting for onNext; playlistItemAdded clears it.
     */
    private boolean isAddingPlaylistItem = false;
    /**
     * Fetch of the playlist list waiting for onNext; onNext clears it as soon as it issues the
     * request.
     */
    private boolean isGettingPlaylists = false;
    private boolean shouldSetDuration = false;
    private boolean isCreateNewPlaylist = false;
    /**
     * Set by the playlist dialog's scroll listener. While it is set and isRefreshed is false,
     * onNext asks for the next playlist page, and showProgressLoading does not show the refresh
     * spinner.
     */
    private boolean isPlaylistLoadingMore = false;
    /**
     * Set by a pull-to-refresh in the playlist dialog so that a pending page request does not win
     * over the full fetch in onNext; cleared once that fetch is issued.
     */
    private boolean isRefreshed = false;
    /**
     * These two record which request failed, so that the dialog's reload button can retry that
     * same request.
     */
    private boolean isReloadCreatePlaylist = false;
    private boolean isReloadAddToPlaylist = false;
    private boolean isHistorySelected = false;

    private OnItemClickListener listener;

    /**
     * Total result count from the search API; search-mode load-more stops once streamListSize
     * reaches it. showStreamData sets it to 0 for a group, so a group list never asks for more.
     */
    private int totalStreams;
    /**
     * Start index of the next search page, copied from streamListSize when load-more fires.
     */
    private int offset;
    /**
     * Number of playlists loaded so far. It is compared with total to decide on another page and
     * becomes the next playlistOffset.
     */
    private int playlistItemSize;
    private int playlistId;
    int playlistIndex;
    private int playlistOffset = 0;
    private int selectedIndex;
    private int streamID;
    private int streamIdForPlaylist;
    /**
     * Total playlist count from the last playlist response.
     */
    private int total = 0;
    private int currentPosition;

    private String author;
    jp.co.melvabex.glay.model.stream.Data streamData;
    private jp.co.melvabex.glay.model.stream.Data streamDataForPlaylist;
    private LinearLayoutManager llm;
    String playlistTitle = "";
    private StreamListContract.Presenter presenter;
    private ResumeDataStorage dataStorage;
    /**
     * Maps a stream id to its index among the playable streams only; setPlaylistIndexByPosition
     * builds it.
     */
    HashMap<Integer, Integer> indexMap;
    private ListAdapter mAdapter;

    private String selectedPlaylistName;
    Handler handler;

    Context context;
    private StreamsRecyclerViewAdapter adapter;
    private boolean isResumed = true;
    private BottomOffsetDecoration bottomOffsetDecoration;
    private List<Data> playlists;
    private PlaylistManager playlistManager;
    private PlaylistDropDownAdapter playlistAdatper;
    /**
     * Rows currently shown. setRecyclerView takes over the first page's list and appends later
     * pages to it, and OnItemClick shares this list through MainActivity.
     */
    private List<jp.co.melvabex.glay.model.stream.Data> streams;
    private Button btnReloadPlaylist;
    int position;
    private View clickedDropDownView;
    private String songTitle, largeImageUrl;
    DividerItemDecoration dividerItemDecoration;

    private CharSequence mOldQueryText;
    private CharSequence mUserQuery;
    private TextWatcher textChangeListener;
    AlertDialog alertDialog;
    private GroupData groupData;
    private String groupTitle;
    private int groupId;

    private int streamListSize;

    private LinearLayout llProgressLoading, reloadPlaylistLayout;
    /**
     * Login prompt inside the playlist dialog. It is null until showPlaylistDialog has run, which
     * is why showGoToLogin and hideGoToLogin check it.
     */
    LinearLayout to_use_login;
    TextView txtOK, txtCancel;
    private TextView txtTitle, txtCreateNew;
    private SwipeRefreshLayout swipePlaylistRefreshLayout;
    private RecyclerView rvPlaylistNameList;

    private AlertDialog dialog;
    ArrayList<String> deleteData;

    public static boolean fromSearch;


    /**
     * Set by the stream list's load-more. It makes onNext fetch only the next search page and
     * keeps showLoading from showing the dialog.
     */
    private boolean isLoadingMore = false;

    /**
     * True while the search box is empty; onFilterComplete then shows the full history instead of
     * closing the suggestion panel.
     */
    private boolean isQueryTextEmpty = true;


    public StreamListFragment() {
    }

    /**
     * The id goes into the arguments bundle and the static field. fromSearch goes into a static
     * field, so the most recent call applies to every instance.
     */
    public static StreamListFragment newInstance(int position, boolean isSearch) {
        StreamListFragment fragment = new StreamListFragment();
        id = position;
        Bundle args = new Bundle();
        args.putInt("group_id", position);
        fragment.setArguments(args);
        fromSearch = isSearch;
        return fragment;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void onMiniPlayerClicked(MediaItem media) {
        // Reopens the music player at the mini player's current item and passes its position,
        // album, title, id, group and artwork; a null media does nothing.
        if (media != null) {
            goToMusicPlayer(media.getPositionInList(), media.getAlbum(), media.getTitle(), (int)
                    media.getId(), media.getGroupId(), media.getArtworkUrl());
        }

    }

    @Override
    public void onMiniPlayerShow() {
        if (fromSearch) {
            searchBottomOffsetView.setVisibility(View.VISIBLE);
        }
        // The bottom offset decoration is on the list only while the mini player is visible;
        // onMiniPlayerHide removes it. notifyToList redraws the rows so the change shows at once.
        rvStreamsList.addItemDecoration(bottomOffsetDecoration);
        notifyToList();

    }

    @Override
    public void onMiniPlayerHide() {
        if (fromSearch) {
            searchBottomOffsetView.setVisibility(View.GONE);
        }
        rvStreamsList.removeItemDecoration(bottomOffsetDecoration);
        notifyToList();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        notifyToList();
    }


    private boolean isLogined() {
        // Counts as logged in when the stored session id is non-null; an empty id still counts.
        return dataStorage.getSessionId() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here. The presenter field is assigned only in
        // setPresenter, and every request below goes through that field.
        new StreamListPresenter(getContext(), Injection.provideGroupRepository(getContext()),
                Injection.providePlaylistRepository(getContext()), Injection.provideSearchRepository(getContext()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        // Binding must come first, because init and the mode setup below use the bound views.
        ButterKnife.bind(this, rootView);
        listener = this;
        context = getContext();
        this.setListener(this);
        TabLayoutActivity.setOnPageFinishedListener(this);

        // Created once per view; showLoading and hideLoading reuse it, and onDestroyView dismisses
        // it.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        // init must run before the mode setup, because initSearch reads dataStorage, which init
        // creates.
        init();
        isInit = true;
        // Search mode hides the group header, shows the search box and history, and waits for a
        // query; group mode shows the header and loads the group straight away.
        if (fromSearch) {
            hideHeaderView();
            initSearch();
        } else {
            showHeaderView();
            loadScreen();
        }
        rvStreamsList.setHasFixedSize(true);
        rvStreamsList.setItemViewCacheSize(20);

        rvStreamsList.setDrawingCacheEnabled(true);
        rvStreamsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // llm has to exist before setListeners, because its search-mode branch hands llm to the
        // endless scroll listener.
        llm = new LinearLayoutManager(context);
        rvStreamsList.setLayoutManager(llm);
        float bottomOffsetPx = getResources().getDimension(R.dimen.bottom_offset_dp);
        // Built here but attached only when the mini player appears.
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomOffsetPx);
        setListeners();
        return rootView;
    }

    /**
     * Bound to the tvReloadList click. Unlike reloadStreamListScreen it keeps the adapter and the
     * flags, so onNext follows whatever flags are still set.
     */
    public void reloadData() {
        rvStreamsList.setVisibility(View.GONE);
        setNoDataViewGone();
        loadScreen();
    }

    private void setListeners() {
        if (!fromSearch) {
            // Group-mode pull-to-refresh: the spinner stops at once and the loading dialog covers
            // the request. The scroll listeners are cleared, the adapter is dropped and isFirst is
            // set, so the response builds a new list.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    rvStreamsList.setVisibility(View.GONE);
                    rvStreamsList.clearOnScrollListeners();
                    loadScreen();
                    adapter = null;
                    isFirst = true;
                    isInit = true;
                }
            });
        } else {
            // Search mode has no pull-to-refresh; it pages through results with the endless scroll
            // listener instead.
            adapter = null;
            swipeRefreshLayout.setEnabled(false);
            setRVOnScrollListener();
        }
    }

    /**
     * Example: with 30 rows shown and totalStreams at 75, offset becomes 30 and getMoreSearchData
     * asks for 10 rows from there. Once streamListSize reaches 75, nothing more is requested.
     */
    private void setRVOnScrollListener() {
        rvStreamsList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {

                Log.d("StreamListFragment", "streamListSize = " + streamListSize);

                if (streamListSize < totalStreams) {
                    isLoadingMore = true;
                    offset = streamListSize;

                    // In search mode isSearch is cleared so that onNext does not restart the
                    // search; isLoadingMore then selects the page branch.
                    if (fromSearch) {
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
     * Shared entry for most requests. With a network it calls checkAppStatus; without one it calls
     * onNext directly, which still issues the request the flags select.
     */
    private void loadScreen() {
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    /**
     * Full reload from the error layout's button. It drops the adapter so the response builds a
     * new one, stops paging, clears the scroll listeners and re-arms the first-load flag for the
     * current mode. isReload makes checkMoreStreams attach a new scroll listener afterwards.
     */
    public void reloadStreamListScreen() {
        adapter = null;
        hideReloadLayout();

        isLoadingMore = false;
        rvStreamsList.clearOnScrollListeners();
        if (fromSearch) {
            isSearch = true;
        } else {
            isFirst = true;
        }
        isReload = true;
        isInit = true;
        loadScreen();
    }

    /**
     * Opens the group screen for a search result whose entity is a group; id is that result's id.
     */
    private void goToMainActivity(int id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, id);
        intent.putExtra("is_from_search", fromSearch);
        context.startActivity(intent);
    }

    /**
     * With no session id, the login or restore dialog appears instead of the player.
     */
    private void goToMusicPlayer(int index, String groupTitle, String songTitle, int streamId, int groupId,
                                 String largeImageUrl) {
        if (isLogined()) {
            Intent intent = new Intent(context, MediaPlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("GROUP_TITLE", groupTitle);
            intent.putExtra("SONG_TITLE", songTitle);
            intent.putExtra("EXTRA_STREAM_ID", streamId);
            intent.putExtra("EXTRA_GROUP_ID", groupId);
            intent.putExtra("EXTRA_LARGE_IMAGE_URL", largeImageUrl);
            intent.putExtra("from_search", fromSearch);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else {
            showLoginOrRestoreDialog();
        }
    }

    private void showLoginOrRestoreDialog() {
        String title = "";
        String message = "";
        String positiveButtonText = "";
        // has_ticket 1 selects the ticket wording and a log-in button. Any other value, or no
        // selected stream, selects the restore wording.
        if (streamData != null && streamData.getHas_ticket() == 1) {
            title = getString(R.string.label_need_ticket_dialog_title);
            message = getString(R.string.label_need_ticket_dialog_message);
            positiveButtonText = getString(R.string.label_log_in);
        } else {
            title = getString(R.string.login_restore_dialog_title);
            message = getString(R.string.login_restore_dialog_message);
            positiveButtonText = getString(R.string.login_restore_dialog_restore);
        }
        String negativeButtonString = getString(R.string.label_close);
        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        logoutDialog.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeButtonString, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(positiveButtonText, (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(LoginSelectorActivity.newIntent(getActivity()));
                });
        AlertDialog alert = logoutDialog.create();
        alert.show();
    }

    private void goToVideoPlayer() {
        // Playback is stopped before the login check, so audio stops even when the dialog appears
        // instead of the video player.
        stopPlayback();
        if (isLogined()) {
            Intent intent = new Intent(context, MoviePlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", selectedIndex);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("from_search", fromSearch);
            startActivity(intent);
        } else {
            showLoginOrRestoreDialog();
        }
    }

    private void stopPlayback() {
        Intent serviceIntent = new Intent(context, MediaService.class);
        context.stopService(serviceIntent);
    }

    /**
     * NEW_TASK together with CLEAR_TOP brings an existing CategoryGroupActivity to the front and
     * removes the activities above it; the host activity then finishes.
     */
    public void goToHomeScreen(View v) {
        Intent intent = new Intent(context, CategoryGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume sets the mini player's listeners up again.
        miniPlayerView.unRegisterListener();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyToList();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setOnMiniPlayerClickListener(this);
        miniPlayerView.setOnPlaybackStateListener(this);
        // The player is set up again after the listeners are registered, so its callbacks reach
        // this fragment.
        miniPlayerView.setUpPlayer();
        showPermissionError();
    }

    private void showPermissionError() {
        // A stored permission error is shown once; clearing the flag keeps it from appearing again
        // on the next resume.
        if (dataStorage.hasPermissionError()) {
            StatusDialog.showPermissionError(getActivity());
            dataStorage.setPermissionError(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Accepts every popup menu selection without acting on it.
        return true;
    }

    private void init() {
        retrieveExtras();
        handler = new Handler();
        dataStorage = new ResumeDataStorage(context);
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Changing the music or movie filter reruns the current query; with an empty box
                // nothing happens. onNext reads the checked filter to choose the media type.
                if (!TextUtils.isEmpty(editSearch.getText().toString())) {
                    search(editSearch.getText().toString());
                }
            }
        });
    }

    private void retrieveExtras() {
    }

    private void getStreamData() {
        streams = new ArrayList<>();
        // The argument from newInstance takes priority. The static id is used when there are no
        // arguments, and as getInt's default when the key is missing.
        int streamGroupId = getArguments() != null ? getArguments().getInt("group_id", id) : id;
        presenter.getStreamsByGroupId(App.getSessionId(), streamGroupId);
    }

    @Override
    public void showLoading() {
        // Page loads keep the dialog hidden so the list stays usable while more rows arrive.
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
    public void setPresenter(StreamListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        // The message is not used; any error only shows the reload layout.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Returns the application context, so getActivity must not be null when this is called.
        return getActivity().getApplicationContext();
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    public void showReloadPlaylistLayout() {
        reloadPlaylistLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadPlaylistLayout() {
        reloadPlaylistLayout.setVisibility(View.GONE);
    }

    private void setHeader(GroupData data) {
        topImageContainer.setVisibility(View.VISIBLE);
        groupTitle = data.getTitle();
        // The same small cover image feeds both the sharp cover and the background. The background
        // is resized to 600x400, center-cropped and blurred with radius 25 and sampling 5.
        GlideApp.with(context).load(data.getSmallCoverImageUrl())
                .placeholder(R.drawable.ic_no_image_80dp).error(R.drawable.ic_no_image_80dp)
                .dontAnimate().into(ivCoverImage);
        tvCoverTitle.setText(groupTitle);
        Handler handler = new Handler();
        GlideApp.with(context).load(data.getSmallCoverImageUrl()).error(R.drawable.ic_no_image_80dp)
                .override(600, 400)
                .transform(new CenterCrop(), new BlurTransformation(25, 5)).into(ivBlurBackground);

        // The author row is hidden for a null or empty author; author keeps the last non-empty
        // value.
        if (data.getAuthor() != null && !TextUtils.isEmpty(data.getAuthor())) {
            tvAuthor.setVisibility(View.VISIBLE);
            author = data.getAuthor();
            tvAuthor.setText(author);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * With no adapter, this is a first page: an empty list shows the no-data view, otherwise the
     * list becomes streams and a new adapter gets totalStreams as its size. With an adapter, a
     * later page is appended. For example, 30 rows plus a page of 10 give streamListSize 40, which
     * becomes the adapter's size. notifyDataSetChanged runs even when the page is empty.
     */
    private void setRecyclerView(List<jp.co.melvabex.glay.model.stream.Data> dataList) {
        setNoDataViewGone();
        if (adapter == null) {
            if (dataList.size() > 0) {
                streams = dataList;
                streamListSize = streams.size();
                adapter = new StreamsRecyclerViewAdapter(context, groupId, groupData, streams,
                        isSearchMusic, isSearch, listener, this);

                adapter.setTotalSize(totalStreams);
                rvStreamsList.setAdapter(adapter);
            } else {
                setNoDataViewVisible();
            }
        } else {
            if (dataList.size() > 0) {
                streams.addAll(dataList);
                streamListSize = streams.size();
                adapter.setTotalSize(streamListSize);
            }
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
     * Numbers only playable entries (status 10 and broadcasted 1), in list order, so a
     * non-playable entry takes no index. Example: entries A playable, B not, C playable give A
     * index 0 and C index 1. For a repeated id, the later position wins.
     */
    private void setPlaylistIndexByPosition(List<jp.co.melvabex.glay.model.stream.Data> dataList) {
        indexMap = new HashMap<>();
        int count = 0;
        for (jp.co.melvabex.glay.model.stream.Data streamData : dataList) {
            if (streamData.getStatus() == 10 && streamData.getIsBroadcasted() == 1) {
                indexMap.put(streamData.getId(), count++);
            }
        }
    }

    @Override
    public void OnItemClick(Object data, int position) {
        this.position = position;
        streamData = (jp.co.melvabex.glay.model.stream.Data) data;

        // Only playable items open anything; any other item shows the content-in-preparation
        // message.
        if (streamData.getIsBroadcasted() == 1 && streamData.getStatus() == 10) {
            MainActivity.GROUP = groupData;
            MainActivity.data = streams;
            // Records whether playback started from search or from a group, separately for music
            // and movie playback.
            dataStorage.setPlayOn("Play_On", fromSearch ? "Play_On_Search" : "Play_On_Group");
            dataStorage.setPlayOn("Movie_Play_On", fromSearch ? "Play_On_Search" : "Play_On_Group");
            streamID = streamData.getId();
            // With no index map yet, the index falls back to 0.
            selectedIndex = (indexMap == null) ? 0 : indexMap.get(streamID);
            isResumed = true;
            songTitle = streamData.getTitle();
            largeImageUrl = streamData.getLargeImageUrl();
            dataStorage.setIsFromRecommend(false);
            dataStorage.setIsFromPlaylist(false);
            dataStorage.setIsFromSearch(fromSearch);
            dataStorage.setIsMediaServiceDestroy(false);
            dataStorage.setHasLyrics(!TextUtils.isEmpty(streamData.getLyrics()));
            // A VIDEO resource type, in any letter case, opens the video player. Otherwise a null
            // or stream entity opens the music player and a group entity opens that group's
            // screen; any other entity does nothing.
            if (streamData.getResourceType() != null &&
                    streamData.getResourceType().equalsIgnoreCase("VIDEO")) {
                goToVideoPlayer();
            } else if (streamData.getEntity() == null || streamData.getEntity()
                    .equalsIgnoreCase(FILTER_STREAM)) {
                // search results have no group, so -2 is passed as the group id
                goToMusicPlayer(selectedIndex, groupTitle, songTitle, streamID,
                        fromSearch ? -2 : groupId,
                        largeImageUrl);
            } else if (streamData.getEntity().equalsIgnoreCase(FILTER_GROUP)) {
                goToMainActivity(streamID);
            }
        } else {
            new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                    .setMessage(R.string.message_content_preparation)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    public void OnImageClick(int groupId) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, groupId);
        getContext().startActivity(intent);
    }

    @Override
    public void OnPreviewClick(Object data, int position) {
        // Ignored while offline; otherwise it only records the stream and its playable index.
        if (!NetworkUtils.isNetwokAvailable(getActivity())) {
            return;
        }
        streamData = (jp.co.melvabex.glay.model.stream.Data) data;
        playlistIndex = indexMap.get(streamData.getId());
        isResumed = true;
    }

    @Override
    public void OnPreviewLongClick(Object data, View anchorView) {
        streamData = ((jp.co.melvabex.glay.model.stream.Data) data);
        // Selections from this menu reach onMenuItemClick, which takes no action.
        PopupMenu popupMenu = new PopupMenu(context, anchorView); //create the popUpMenu
        popupMenu.inflate(R.menu.menu_action);
        popupMenu.setOnMenuItemClickListener(this);//handle menu Items click
        popupMenu.show();
    }

    private void resumePlayback() {
        hideLoading();
        playlistManager.play(0, false);
    }

    private void checkForMaintenance() {
        // itemChanged makes onNext open the music player for the last selected item instead of
        // loading data.
        itemChanged = true;
        loadScreen();
    }

    /**
     * Picks the request for the current flags, and the first match wins. The order is paging, then
     * resuming playback, then reopening the player, then the search-mode chain or the group-mode
     * chain. Example: tapping Add to playlist in group mode sets isGettingPlaylists and clears
     * isFirst, so the group chain reaches getPlaylists.
     */
    @Override
    public void onNext() {
        // The loading dialog shows first. Branches that send nothing, or that use the playlist
        // dialog's own spinner, hide it again.
        showLoading();
        // A page request is sent only in search mode, for the checked filter. The flag is cleared
        // right after the request is issued, not when the response arrives.
        if (isLoadingMore) {
            if (fromSearch) {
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
            goToMusicPlayer(selectedIndex, groupTitle, songTitle, streamID, groupId,
                    largeImageUrl);
        } else if (fromSearch) {
            if (isSearch) {
                if (radFilterMusic.isChecked()) {
                    // isSearchMusic is passed to the adapter that setRecyclerView builds for these
                    // results.
                    isSearchMusic = true;
                    getSearchData("MUSIC");
                } else {
                    isSearchMusic = false;
                    getSearchData("VIDEO");
                }
            } else if (isPlaylistLoadingMore && !isRefreshed) {
                hideLoading();
                getMorePlaylists(streamDataForPlaylist);
            } else if (isGettingPlaylists) {
                hideLoading();
                getPlaylists(streamDataForPlaylist);
                isGettingPlaylists = false;
                isRefreshed = false;
            } else if (isAddingPlaylistItem) {
                addStreamToPlaylist(playlistId, streamIdForPlaylist);
            } else if (isCreateNewPlaylist) {
                createPlaylist(playlistTitle);
                isCreateNewPlaylist = false;
            }
        } else if (isFirst) {
            getStreamData();
        } else if (isPlaylistLoadingMore && !isRefreshed) {
            hideLoading();
            getMorePlaylists(streamDataForPlaylist);
        } else if (isGettingPlaylists) {
            hideLoading();
            getPlaylists(streamDataForPlaylist);
            isGettingPlaylists = false;
            isRefreshed = false;
        } else if (isAddingPlaylistItem) {
            addStreamToPlaylist(playlistId, streamIdForPlaylist);
        } else if (isCreateNewPlaylist) {
            createPlaylist(playlistTitle);
            isCreateNewPlaylist = false;
        } else {
            // Nothing is pending, so the loading dialog just closes.
            hideLoading();
        }
    }

    private void addStreamToPlaylist(int playlistId, int streamId) {
        presenter.addItemToPlaylist(App.getSessionId(), playlistId, streamId);
    }

    private void showSessionErrorMessage(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false).setMessage(errorMessage).setPositiveButton
                (R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After OK, the playlist dialog's login prompt is shown.
                        dialog.cancel();
                        showGoToLogin();
                    }
                });
        builder.create().show();


    }

    private void displayLoginStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.message_for_loginstatus_dialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);


    }

    public static final int PLAYLIST_ID = 4;

    /**
     * Called back by the suggestion adapters. With no stored history, the panel closes and the
     * list is emptied. Otherwise it closes only when the current adapter has no rows and the box
     * holds text.
     */
    @Override
    public void onButtonClick() {
        if (dataStorage.getSuggestionData().size() == 0) {
            dismissSuggestions();
            suggestionList.clear();
        } else {
            if (mAdapter.getCount() == 0) {
                if (!editSearch.getText().toString().equals("")) {
                    dismissSuggestions();
                }
            }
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

    public static String SEARCH = "Search";

    /**
     * Uses sugKeyword, so search() must set the keyword before getSearchData runs.
     */
    private void setSearchEventTracker(String labelAction) {
        String searchLabel = String.format(getString(R.string.tracker_event_label), sugKeyword);
        String eventCategory = getString(R.string.tracker_event_category);
        String label = getString(R.string.tracker_event_action, labelAction);
        setEventTracker(eventCategory, label, searchLabel, 1);
    }

    private String sugKeyword = "";

    private void getSearchData(String mediaType) {
        if (mediaType.equals("MUSIC")) {
            setSearchEventTracker("music");
        } else if (mediaType.equals("VIDEO")) {
            setSearchEventTracker("movie");
        }
        String entityType = FILTER_STREAM;
        // Resetting streams to an empty list lets setUpSearchResponse tell an empty first page
        // apart from an empty later page.
        streams = new ArrayList<>();
        presenter.getStreamsBySearchKeyword(App.getSessionId(), mediaType, entityType, sugKeyword);
    }

    /**
     * Turns the filter buttons back on after search() disabled them. After a new search or a
     * reload, the scroll listener is replaced so that paging starts from a new listener.
     */
    private void checkMoreStreams() {
        hideLoading();
        rvStreamsList.setVisibility(View.VISIBLE);
        enableRadioGroup();
        if (isReload || isSearch) {
            rvStreamsList.clearOnScrollListeners();
            setRVOnScrollListener();
            isReload = false;
        }
    }

    /**
     * Every result is forced to status 10 and broadcasted 1, so all results count as playable in
     * indexMap and OnItemClick. The list updates when the page has rows, when streams is null, or
     * when rows are already shown. Example: a new search resets streams to empty, so an empty
     * first page shows the no-result text, while an empty page after 40 rows only refreshes the
     * list.
     */
    private void setUpSearchResponse(ApiResponseSearch respons) {
        List<jp.co.melvabex.glay.model.stream.Data> resultList = respons.getData();
        for (jp.co.melvabex.glay.model.stream.Data streamData : resultList) {
            streamData.setStatus(10);
            streamData.setIsBroadcasted(1);
        }
        // Search results have no group, so an empty GroupData replaces the previous group for the
        // adapter and player.
        groupData = new GroupData();
        if (resultList.size() > 0 || streams == null ||
                (streams != null && streams.size() > 0)) {
            txtNoResult.setVisibility(View.GONE);
            totalStreams = respons.getMeta().getTotal();
            setRecyclerView(resultList);
            setPlaylistIndexByPosition(streams);
        } else {
            rvStreamsList.setVisibility(View.GONE);
            txtNoResult.setVisibility(View.VISIBLE);
            txtNoResult.setTextColor(Color.WHITE);
            txtNoResult.setText(getResources().getString(R.string.no_result_found));
        }
    }

    private void getMoreSearchData(String mediaType) {
        String entityType = FILTER_STREAM;

        // Asks for 10 rows from offset; showMoreStreamsBySearchKeyword receives them and
        // setRecyclerView appends them.
        presenter.getMoreStreamsBySearchKeyword(App.getSessionId(), mediaType, entityType,
                sugKeyword, offset, 10);
    }

    public void initSearch() {

        // originList holds the stored history with the oldest entry first; prepareSuggestionList
        // builds suggestionList as its reverse, newest first.
        originList = dataStorage.getSuggestionData();

        suggestionList = new ArrayList<>();

        if (originList.size() > 0) {
            prepareSuggestionList();
        }
        initSearchView();

        showHistory();
    }

    /**
     * A one-row list whose row opens the clear-history confirmation.
     */
    private void prepareDeleteView() {
        deleteData = new ArrayList<>();

        deleteData.add(getResources().getString(R.string.remove_search_history));

        CustomSuggestionAdapter adapter = new CustomSuggestionAdapter(getActivity(),
                R.layout.suggest_item, deleteData);

        deleteList.setAdapter(adapter);

        deleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearHistory();
            }
        });
    }

    public void initSearchView() {
        prepareDeleteView();

        setSuggestions(suggestionList);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("Streamlist", "" + actionId);
                // Acts on key-up, or on an editor action with no key event, so one Enter press
                // does not search on both key-down and key-up.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)) ||
                        (event == null)) {
                    String query = editSearch.getText().toString();
                    if (TextUtils.isEmpty(query)) {
                        return true;
                    }
                    // History holds at most 20 entries: when 20 are stored, the oldest is dropped
                    // before the new query is added, so the count stays at 20. A repeated query is
                    // stored again.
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

        // onTextChanged forwards changed text to this listener.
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

            public boolean isExist(String keyword) {
                for (String s : suggestionList) {
                    if (s.equalsIgnoreCase(keyword)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Typing hides the results area.
                if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }

                // History is read again from storage on each change, so entries added by a submit
                // or removed by clearHistory show up.
                originList = dataStorage.getSuggestionData();
                isQueryTextEmpty = false;

                if (TextUtils.isEmpty(newText)) {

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
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus resets isHistorySelected so suggestions can appear again. It also
                // hides the results, the no-result text and the reload layout, then shows the
                // history for an empty box or the suggestions otherwise. The text watcher is added
                // again because choosing a row removed it.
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

        // On each edit: rebuild the suggestions if the stored history size changed, filter them
        // with the new text, then forward the text to the query listener.
        textChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (suggestionList.size() != dataStorage.getSuggestionData().size()) {
                    prepareSuggestionList();
                }

                setSuggestions(suggestionList);

                mUserQuery = s;
                startFilter(s);
                StreamListFragment.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        editSearch.addTextChangedListener(textChangeListener);
    }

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
        // Forwards only when the text differs from the last forwarded text, so a repeated
        // identical update reaches onQueryTextChange once.
        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
            mOnQueryChangeListener.onQueryTextChange(newText.toString());
        }
        mOldQueryText = newText.toString();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setSuggestions(ArrayList<String> suggestions) {

        // A new SearchAdapter is built on each call; a null or empty list closes the panel
        // instead.
        if (suggestions != null && suggestions.size() > 0) {
            searchAdapter = new SearchAdapter(getActivity(),
                    suggestions, getResources().getDrawable(R.drawable.ic_recent),
                    true,
                    historyListView, this);


            radGroup.setVisibility(View.GONE);
            setAdapter(searchAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String suggestion = searchAdapter.getItem(position).toString();

                    editSearch.clearFocus();

                    // The watcher is removed before setText so that setting the text does not
                    // start a filter and reopen the panel. isHistorySelected also stops
                    // onFilterComplete from showing suggestions.
                    editSearch.removeTextChangedListener(textChangeListener);

                    editSearch.setText(suggestion);

                    isHistorySelected = true;

                    dismissSuggestions();
                    search(suggestion);
                }
            });
        } else {
            dismissSuggestions();
        }
    }

    public void prepareSuggestionList() {

        suggestionList.clear();

        // Example: stored [a, b, c] gives suggestions [c, b, a], newest first.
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

    private void startFilter(CharSequence constraint) {
        // The Filter runs in the background and then calls onFilterComplete on this fragment with
        // the match count.
        if (mAdapter != null && mAdapter instanceof Filterable) {
            ((Filterable) mAdapter).getFilter().filter(constraint, this);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        historyListView.setAdapter(mAdapter);
        Utility.setListViewHeightBasedOnChildren(historyListView);

        // Filters the new adapter at once with the current box text so its rows match the query.
        startFilter(editSearch.getText());
    }

    @Override
    public void onFilterComplete(int count) {
        // Matches show the panel unless a history row was just chosen. With no matches, an empty
        // box shows the full history and a non-empty box closes the panel.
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

        // On API 10 or lower, a view that already has focus loses it first, so requestFocus
        // becomes a real focus change.
        if (Build.VERSION.SDK_INT <= 10) {
            if (view.hasFocus()) {
                view.clearFocus();
            }
        }

        view.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(view, 0);
    }

    public void hideKeyboard(View view) {

        view.clearFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showHistory() {

        // Does nothing when there is no stored history.
        if (originList.size() > 0) {

            // Row clicks read the list captured here rather than the suggestionList field, which
            // clearHistory can later point at another list.
            final ArrayList<String> historySuggestion = suggestionList;
            sugAdapter = new CustomSuggestionAdapter(getActivity(), R.layout.suggest_item,
                    suggestionList, historyListView,
                    this);

            historyListView.setAdapter(sugAdapter);
            Utility.setListViewHeightBasedOnChildren(historyListView);
            scrollView.setVisibility(View.VISIBLE);
            searchHeader.setVisibility(View.VISIBLE);

            radGroup.setVisibility(View.GONE);

            isSuggestionOpen = true;

            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String suggestion = historySuggestion.get(position);

                    editSearch.clearFocus();

                    editSearch.removeTextChangedListener(textChangeListener);

                    editSearch.setText(suggestion);

                    isHistorySelected = true;

                    dismissSuggestions();
                    search(suggestion);
                }
            });
        }
    }

    public void clearHistory() {

        View alertView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialogCustom);
        builder.setView(alertView).setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView txtMsg = alertView.findViewById(R.id.dialogMessage);
        TextView txtTitle = alertView.findViewById(R.id.dialogTitle);

        txtMsg.setText(getResources().getString(R.string.confirm_to_delete_all));
        txtTitle.setText(getResources().getString(R.string.remove_history_title));

        Button btnCancel = alertView.findViewById(R.id.btnDialogCancel);
        Button btnOk = alertView.findViewById(R.id.btnDialogOk);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After clearing, suggestionList becomes the same object as originList. If storage
                // now returns an empty list, setSuggestions closes the panel.
                dataStorage.clearSuggestionData();

                dialog.dismiss();

                originList = dataStorage.getSuggestionData();
                suggestionList = originList;

                setSuggestions(suggestionList);
                dialog.cancel();
            }
        });
    }

    /**
     * Order matters. The keyword and isSearch are set before loadScreen so that onNext runs
     * getSearchData. The adapter is dropped so the results build a new one, and a new scroll
     * listener pages from the start. The filter buttons stay disabled until checkMoreStreams, so a
     * filter change cannot start a second search while this one is pending.
     */
    public void search(String keyword) {
        sugKeyword = keyword;
        isSearch = true;
        isInit = true;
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

    private void notifyToList() {
        // Rebinds the rows so that playback state changes show in the list; postInvalidate redraws
        // even when there is no adapter yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        rvStreamsList.postInvalidate();
    }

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
    public void onDropDownItemClick(jp.co.melvabex.glay.model.stream.Data data, View view) {
        // A non-null clickedDropDownView later makes onPageFinished reload the playlists after
        // login.
        clickedDropDownView = view;
        streamDataForPlaylist = data;
        displayAddToPlaylist();
    }

    private void displayAddToPlaylist() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View alertView = layoutInflater.inflate(R.layout.dialog_playlist, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setView(alertView).setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView txtLargeView = alertView.findViewById(R.id.txtView);
        txtLargeView.setText(R.string.add_to_playlist);
        txtLargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clearing isFirst and isSearch lets onNext reach the getPlaylists branch in both
                // group and search mode.
                isGettingPlaylists = true;
                isFirst = false;
                isSearch = false;
                showPlaylistDialog(streamDataForPlaylist);
            }
        });
    }

    private void getPlaylists(jp.co.melvabex.glay.model.stream.Data data) {
        // Resets the collected list so the response replaces the dialog's playlists instead of
        // adding to them.
        playlists = new ArrayList<>();
        presenter.getPlaylists(App.getSessionId());
    }

    private void getMorePlaylists(jp.co.melvabex.glay.model.stream.Data streamData) {
        // Asks for LIMIT (30) playlists starting at playlistOffset; showMorePlaylists receives
        // them.
        presenter.getMorePlaylist(App.getSessionId(), playlistOffset, LIMIT);
    }

    /**
     * Appends the page and records the total. Example: 30 of 45 loaded makes 30 the next offset;
     * at 45, paging stops.
     */
    private void updatePlaylistList(ApiResponsePlaylists playlistData) {
        total = playlistData.getMeta().getTotal();
        playlists.addAll(playlistData.getData());
        playlistAdatper.setTotalSize(total);
        playlistAdatper.setPlaylists(playlists);
        playlistItemSize = playlists.size();
    }

    private void handleApiResponseError(RetrofitException error) {
        hideLoading();
        hideProgressLoading();
        hidePlaylistLayout();
        // Only an HTTP error whose body carries the invalid-session code shows the login prompt.
        // Any other case, including a body that cannot be read or parsed, shows the playlist
        // reload layout.
        if (error.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError errorResponse = error.getErrorBodyAs(ApiResponseLoginError.class);
                if (errorResponse.getErrors() == null) {
                    showReloadPlaylistLayout();
                } else {
                    if (errorResponse.getErrors().getCode() != null && errorResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                        showGoToLogin();
                    } else {
                        showReloadPlaylistLayout();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                showReloadPlaylistLayout();
            } catch (JsonSyntaxException e) {
                showReloadPlaylistLayout();
            }
        } else {
            showReloadPlaylistLayout();
        }
    }

    public void showGoToLogin() {
        if (to_use_login != null) {
            to_use_login.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToLogin() {
        if (to_use_login != null) {
            to_use_login.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the playlist picker and starts loading through loadScreen, with the caller's flags
     * choosing the request. The dialog's views go into fields so that the response callbacks and
     * the reload button can update them.
     */
    private void showPlaylistDialog(jp.co.melvabex.glay.model.stream.Data data) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View alertView = layoutInflater.inflate(R.layout.dialog_playlist_dropdown, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setView(alertView).setCancelable(true);
        dialog = builder.create();
        dialog.show();

        txtTitle = alertView.findViewById(R.id.txtTitle);
        txtCreateNew = alertView.findViewById(R.id.txtCreateNew);
        swipePlaylistRefreshLayout = alertView.findViewById(R.id.swipeRefreshLayout);
        rvPlaylistNameList = alertView.findViewById(R.id.rvPlaylistList);
        llProgressLoading = alertView.findViewById(R.id.llProgressLoading);
        to_use_login = alertView.findViewById(R.id.to_use_login_activity);
        reloadPlaylistLayout = alertView.findViewById(R.id.reloadLayout);
        btnReloadPlaylist = alertView.findViewById(R.id.btnReload);

        to_use_login.setBackgroundResource(R.color.color_dialog_bg);

        Button btn_to_use_login = alertView.findViewById(R.id.btn_to_use_login);
        loadScreen();
        showProgressLoading();

        btn_to_use_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginScreen();
            }
        });

        btnReloadPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries what failed: a create, an add, or by default a plain fetch. Paging is
                // reset and the scroll listener replaced so paging starts over.
                if (isReloadCreatePlaylist) {
                    isCreateNewPlaylist = true;
                    isReloadCreatePlaylist = false;
                } else if (isReloadAddToPlaylist) {
                    isAddingPlaylistItem = true;
                    isReloadAddToPlaylist = false;
                } else {
                    isGettingPlaylists = true;
                }
                hideLoading();
                hideReloadPlaylistLayout();
                showProgressLoading();
                isPlaylistLoadingMore = false;
                rvPlaylistNameList.clearOnScrollListeners();
                loadScreen();
                setPlaylistViewOnScrollListener();
            }
        });
        rvPlaylistNameList.setHasFixedSize(true);
        // The dialog's list gets its own layout manager; llm stays with the stream list.
        rvPlaylistNameList.setLayoutManager(new LinearLayoutManager(context));
        playlistAdatper = new PlaylistDropDownAdapter(context, StreamListFragment.this);
        rvPlaylistNameList.setAdapter(playlistAdatper);
        txtTitle.setText(data.getTitle() + " " + getString(R.string.to_playlist));
        txtCreateNew.setOnClickListener(this);
        setPlaylistViewOnScrollListener();
        hidePlaylistLayout();
        swipePlaylistRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefreshed makes onNext take the full fetch even if a page load was pending.
                rvPlaylistNameList.clearOnScrollListeners();
                hidePlaylistLayout();
                isGettingPlaylists = true;
                isRefreshed = true;
                loadScreen();
                setPlaylistViewOnScrollListener();
            }
        });
    }

    private void setPlaylistViewOnScrollListener() {
        rvPlaylistNameList.addOnScrollListener(new EndlessRecyclerOnScrollListener(
                (LinearLayoutManager) rvPlaylistNameList.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (playlistItemSize < total) {
                    // While offline, a toast is shown and no page is requested.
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

    private void hidePlaylistLayout() {
        // INVISIBLE rather than GONE keeps the list's space in the dialog while it loads.
        rvPlaylistNameList.setVisibility(View.INVISIBLE);
    }

    private void showPlaylistLayout() {
        rvPlaylistNameList.setVisibility(View.VISIBLE);
    }

    private void showProgressLoading() {
        // Skipped during a page load so the refresh spinner does not appear for paging; it does
        // nothing before the dialog exists.
        if (swipePlaylistRefreshLayout != null && !isPlaylistLoadingMore) {
            swipePlaylistRefreshLayout.setRefreshing(true);

        }
    }

    private void hideProgressLoading() {
        if (swipePlaylistRefreshLayout != null && swipePlaylistRefreshLayout.isRefreshing()) {
            swipePlaylistRefreshLayout.setRefreshing(false);
        }
    }

    private boolean isItemExisted(Data data, jp.co.melvabex.glay.model.stream.Data streamData) {
        List<Stream> streams = data.getStreams();
        // A stream counts as already in the playlist when its id matches any of the playlist's
        // stream ids.
        for (Stream item : streams) {
            if (streamData.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPlaylistDialogButtonClick(String name, boolean hasPlaylistName) {
        showProgressLoading();
        // A new name (hasPlaylistName false) queues a create. Otherwise nothing is queued and
        // loadScreen follows whatever flags remain.
        isCreateNewPlaylist = !hasPlaylistName;
        playlistTitle = name;
        loadScreen();
    }

    @Override
    public void onClick(View v) {
        // Only the Create New text uses this listener; it opens the name dialog with an empty
        // name.
        PlaylistDialog.displayAddOrRenameDialog(getContext(), "", false, this);
    }

    private void createPlaylist(String title) {
        presenter.createPlaylist(App.getSessionId(), title);
    }

    private void refreshList() {
        IS_PLAYLIST_ADDED = true;
        // Fetches the list again directly, without going through loadScreen and its flags.
        getPlaylists(streamDataForPlaylist);
    }

    @Override
    public void onPlaylistAdded(Data data) {
        // A stream already in the chosen playlist gets a notice and no request. Otherwise the ids
        // are stored and isAddingPlaylistItem sends onNext to the add request.
        if (!isItemExisted(data, streamDataForPlaylist)) {
            int streamId = streamDataForPlaylist.getId();
            playlistId = data.getId();
            selectedPlaylistName = data.getTitle();
            streamIdForPlaylist = streamId;
            isAddingPlaylistItem = true;
            isFirst = false;
            isSearch = false;
            loadScreen();
        } else {
            showStreamAlreadyExistDialog(data.getTitle());
        }
    }

    private void showStreamAlreadyExistDialog(String playlistName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeDialogCustomBackground);
        builder.setTitle(context.getString(R.string.title_added))
                .setMessage(context.getString(R.string.already_exist_stream,
                        streamDataForPlaylist.getTitle(), playlistName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static boolean IS_PLAYLIST_ADDED;
    public static boolean IS_LOGIN;

    @Override
    public void onPageFinished() {
        IS_LOGIN = true;
        // If the drop-down was used before, the login prompt is hidden and the playlists are
        // loaded again.
        if (clickedDropDownView != null) {
            showProgressLoading();
            hideGoToLogin();
            isGettingPlaylists = true;
            loadScreen();
        }
    }

    @Override
    public void showStreamData(GroupData data) {
        hideLoading();
        rvStreamsList.setVisibility(View.VISIBLE);
        if (isReload) {
            isReload = false;
        }
        Log.d("Group Title", "" + data.getTitle());
        groupId = data.getId();
        groupData = data;

        setHeader(data);
        // Zeroed so that the load-more check streamListSize < totalStreams never passes for a
        // group list.
        totalStreams = 0;
        setRecyclerView(data.getStreams());
        Log.d("OnNext", "Finished");
        // indexMap is built only from this response's list.
        setPlaylistIndexByPosition(groupData.getStreams());
    }

    @Override
    public void showGetStreamError() {
        hideLoading();
        showError("");
    }

    @Override
    public void showPlaylists(ApiResponsePlaylists playlistData) {
        // A null response counts as an error; the list is updated only while context is set.
        if (playlistData != null) {
            hideProgressLoading();
            showPlaylistLayout();
            Log.d("PlaylistFragment", "on next " + playlistData.getData().size());
            if (context != null) {
                updatePlaylistList(playlistData);
            }
        } else {
            showPlaylistErrorReload();
        }
    }

    private void showPlaylistErrorReload() {
        hideLoading();
        hideProgressLoading();
        hidePlaylistLayout();
        showReloadPlaylistLayout();
    }

    @Override
    public void showGetPlaylistsError(Throwable error) {
        if (error instanceof RetrofitException) {
            handleApiResponseError((RetrofitException) error);
        } else {
            showPlaylistErrorReload();
        }
    }

    @Override
    public void showMorePlaylists(ApiResponsePlaylists playlistData) {
        if (playlistData != null) {
            // Clearing the flag lets the next scroll ask for another page.
            isPlaylistLoadingMore = false;
            updatePlaylistList(playlistData);
        }
    }

    @Override
    public void playlistCreated() {
        hideLoading();
        refreshList();
    }

    @Override
    public void showPlaylistCreateError(Throwable error) {
        hideLoading();
        // A session error shows a message whose OK opens the login prompt; other errors mark the
        // create for retry by the reload button.
        if (isSessionErrorOccurred((RetrofitException) error)) {
            showSessionErrorMessage(getString(R.string.message_create_playist_name_error));
        } else {
            isReloadCreatePlaylist = true;
            showReloadPlaylistLayout();
        }
    }

    @Override
    public void playlistItemAdded() {
        hideLoading();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        rvStreamsList.setVisibility(View.VISIBLE);
        // Cleared so that later onNext calls do not repeat the add.
        isAddingPlaylistItem = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.message_added_to_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void showPlaylistItemAddError(Throwable error) {
        hideLoading();
        // Session errors lead to the login prompt; other errors mark the add for retry by the
        // reload button.
        if (isSessionErrorOccurred((RetrofitException) error)) {
            showSessionErrorMessage(getString(R.string.message_add_item_to_playist_error));
        } else {
            isReloadAddToPlaylist = true;
            showReloadPlaylistLayout();
        }
    }

    @Override
    public void showStreamsBySearchKeyword(ApiResponseSearch search) {
        // checkMoreStreams runs first so the list is visible and paging is reset before the rows
        // are added.
        checkMoreStreams();
        setUpSearchResponse(search);
    }

    @Override
    public void showMoreStreamsBySearchKeyword(ApiResponseSearch search) {
        hideLoading();
        // Later pages are appended to the existing adapter; visibility and the filter buttons are
        // restored only if the list was hidden.
        if (rvStreamsList.getVisibility() == View.GONE) {
            rvStreamsList.setVisibility(View.VISIBLE);
            enableRadioGroup();
        }
        setUpSearchResponse(search);
    }

    @Override
    public void showSearchError() {
        hideLoading();
        showError("");
    }
}
