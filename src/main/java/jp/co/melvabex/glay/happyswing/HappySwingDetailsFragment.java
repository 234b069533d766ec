/*
 * Shows one book's pages as a horizontal carousel that settles on one page at a time. A seek bar
 * and a "No. x/y - z%" label follow the current page, a reload panel appears on failure, and a
 * mini player opens the full player. The book id and title come from the newInstance arguments, or
 * from saved state after recreation. onCreateView binds the views and init asks the presenter for
 * the pages, so setPresenter must run before the view is created. showPagesList swaps in the
 * result, and the scroll and seek listeners keep page, seek bar and label in step while recording
 * a page-view tracker string. onResume and onPause start and stop both the presenter and the mini
 * player.
 */
package jp.co.melvabex.glay.happyswing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BookDetailsRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.book.Pages;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class HappySwingDetailsFragment extends BaseFragment implements HappySwingDetailsContract.View, BookDetailsRecyclerViewAdapter.OnImageTapListener, CustomMiniPlayerView.OnMiniPlayerClick {
    /**
     * These keys are shared by the arguments bundle and the saved-state bundle, so onCreate reads
     * either source the same way.
     */
    private static final String ARG_BOOK_ID = "arg_book_id",
            ARG_BOOK_TITLE = "arg_book_title";
    /**
     * The view binder assigns these fields in onCreateView, which is why they are package-private
     * rather than private.
     */
    RecyclerView rvBookDetails;
    SeekBar seekBarPosition;
    TextView txtPositionProgress;
    LinearLayout positionLayout;
    CustomMiniPlayerView miniPlayerView;
    LinearLayout reloadLayout;
    /**
     * Starts as an empty list in setUpRecyclerView and is replaced whole by showPagesList. Indices
     * from the seek bar and the snap helper index into it.
     */
    private List<Pages> pagesList;
    private int bookId;
    private String bookTitle;
    private BookDetailsRecyclerViewAdapter adapter;
    private HappySwingDetailsContract.Presenter presenter;
    private boolean shouldSetDuration = false;
    private Dialog loadingDialog;
    private PlaylistManager playlistManager;

    /**
     * Besides snapping, it is asked after each scroll which page sits centred.
     */
    SnapHelper snapHelper;

    public static HappySwingDetailsFragment newInstance(int id, String title) {
        Bundle args = new Bundle();
        args.putInt(ARG_BOOK_ID, id);
        args.putString(ARG_BOOK_TITLE, title);
        HappySwingDetailsFragment fragment = new HappySwingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps its book.
        // getArguments is read only on a first creation, which assumes the fragment was built
        // through newInstance.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getInt(ARG_BOOK_ID);
            bookTitle = savedInstanceState.getString(ARG_BOOK_TITLE);
        } else {
            bookId = getArguments().getInt(ARG_BOOK_ID);
            bookTitle = getArguments().getString(ARG_BOOK_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happywing_details, container, false);
        // Binding must come before init, because every helper init calls uses the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The dialog created here is later shown and dismissed through setLoadingIndicator, and
        // dismissed again in onDestroyView.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        setListeners();
        // The adapter and pagesList are set up before the request, so they exist when the result
        // reaches showPagesList.
        setUpRecyclerView();
        getBookById();
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
    }


    /**
     * Packs the item's list position, album, title, id, group id and artwork URL into extras for
     * MediaPlayerActivity, along with the static fromSearch flag from StreamListFragment.
     */
    private void goToMusicPlayer(MediaItem song) {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);

        intent.putExtra("EXTRA_INDEX", song.getPositionInList());
        intent.putExtra("GROUP_TITLE", song.getAlbum());
        intent.putExtra("SONG_TITLE", song.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) song.getId());
        intent.putExtra("EXTRA_GROUP_ID", song.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", song.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);

        startActivity(intent);

        // getActivity returns null once the fragment is detached, and the transition override is
        // skipped in that case.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the mini player's listener and cancels any request still in flight. onResume
        // reverses both, and the presenter repeats a request that was cut off here.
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
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        presenter.subscribe();
    }

    /**
     * Bound to the reload button. It hides the error panel and repeats the request for the same
     * book id.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getBookById();
    }

    private void setUpRecyclerView() {
        pagesList = new ArrayList<>();
        // Uses a horizontal, non-reversed layout built with the application context that context()
        // returns.
        LinearLayoutManager manager = new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new BookDetailsRecyclerViewAdapter(getActivity(), pagesList, this);
        adapter.setPagesList(pagesList);

        rvBookDetails.setLayoutManager(manager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip re-measuring itself.
        rvBookDetails.setHasFixedSize(true);
        rvBookDetails.setAdapter(adapter);

        // PagerSnapHelper settles every fling on exactly one page.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvBookDetails);
    }

    private void getBookById() {
        // The session id is read from App on each call, so a retry uses the current session.
        presenter.getBookById(App.getSessionId(), bookId);
    }

    private void setListeners() {
        rvBookDetails.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                onImageTap();
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        rvBookDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findViewById on the RecyclerView returns the first imgPages in its subtree, so
                // only that image gets the tap listener. The listener is reattached on every
                // scroll callback.
                PhotoView imageView = recyclerView.findViewById(R.id.imgPages);
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        onImageTap();
                    }
                });
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the page only after scrolling has settled, so positions passed during a
                // fling are neither shown nor tracked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int selectedPosition = -1;
                    // findSnapView returns null when no child is laid out, and selectedPosition
                    // then stays -1.
                    View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (centerView != null) {
                        selectedPosition = recyclerView.getLayoutManager().getPosition(centerView);
                        seekBarPosition.setProgress(selectedPosition);
                        // For example, settling on index 4 of 10 pages shows "No. 5/10 - 50%".
                        // Locale.UK keeps the digits ASCII whatever the device locale is.
                        txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%", (selectedPosition + 1), pagesList.size(),
                                getCurrentPositionPercent(selectedPosition)));
                    }
                    Timber.d("onScrollStateChanged %d", selectedPosition);
                    // no snapped page means there is no page to track
                    if (selectedPosition != -1) {
                        setTracker(bookId, pagesList.get(selectedPosition).id);
                    }
                }
            }
        });

        seekBarPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // scrollToPosition jumps without animation. The label also updates for
                // programmatic changes, such as setProgress from the scroll listener.
                rvBookDetails.scrollToPosition(progress);
                txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%", (progress + 1), pagesList.size(),
                        getCurrentPositionPercent(progress)));
                // Only user drags are tracked here. Programmatic changes come from the scroll
                // listener, which tracks on its own, so one page is not counted twice.
                if (fromUser) {
                    setTracker(bookId, pagesList.get(progress).id);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setTracker(int bookId, int pageId) {
        // Formats the tracker_happy_swing_page string resource with the book and page ids and
        // passes it to the inherited setTracker(String).
        setTracker(getString(R.string.tracker_happy_swing_page, bookId, pageId));
    }

    private int getCurrentPositionPercent(int position) {
        // Gives the percentage of the book reached at this index, rounded down by integer
        // division. For example, index 0 of 3 pages gives 100/3 = 33, and the last index always
        // gives 100. The list must not be empty, because a size of zero makes the division throw
        // ArithmeticException.
        return ((position + 1) * 100) / pagesList.size();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so onCreate can restore the same book from state rather than from the
        // arguments.
        outState.putInt(ARG_BOOK_ID, bookId);
        outState.putString(ARG_BOOK_TITLE, bookTitle);
    }

    @Override
    public void showPagesList(List<Pages> pagesList) {
        this.pagesList = pagesList;
        // A maximum of size - 1 matches the seek bar range to list indices, so 10 pages give
        // progress 0 to 9.
        seekBarPosition.setMax(pagesList.size() - 1);
        txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%", 1, pagesList.size(), getCurrentPositionPercent(0)));
        // The adapter receives the same list instance, so its positions line up with pagesList
        // indices.
        adapter.setPagesList(pagesList);
    }

    @Override
    public void setPresenter(HappySwingDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown. Any failure only reveals the reload panel.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Returns the application context so nothing holds on to the activity. It still needs an
        // attached fragment, because getActivity is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onImageTap() {
        // Toggles a full-screen reading mode by hiding or showing the toolbar, the divider line
        // and the position panel together, keyed off the panel's current visibility. The host
        // activity's layout must contain toolBar and line, because the lookups are used without
        // null checks.
        if (positionLayout.getVisibility() == View.VISIBLE) {
            // hide toolbar and image position layout
            getActivity().findViewById(R.id.toolBar).setVisibility(View.GONE);
            getActivity().findViewById(R.id.line).setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        } else {
            // show toolbar and image position layout
            getActivity().findViewById(R.id.toolBar).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.line).setVisibility(View.VISIBLE);
            positionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMiniPlayerClicked(MediaItem item) {
        // A tap on the mini player opens the full player for the tapped item.
        goToMusicPlayer(item);
    }
}
