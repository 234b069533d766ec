/*
 * Shows the pages of one book as a horizontally snapping image list, with a slider and a "No. x/y
 * - z%" label for the current page and a mini player for audio. onCreate restores the book id and
 * title, onCreateView binds the views, opens the loading dialog and wires the listeners, and each
 * onResume asks the presenter for the book again. The presenter answers through showPagesList,
 * which builds the adapter and layout direction, or through the error and dialog callbacks. After
 * that, scroll, slider and tap listeners keep the list, both sliders, the label and the page
 * tracker in step, all indexing into the shared pagesList. setPresenter must have been called
 * before onResume, because onResume and onPause use presenter directly.
 */
package jp.co.melvabex.glay.book;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BookDetailsRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.book.Pages;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BookDetailsFragment extends BaseFragment implements BookDetailsContract.View, BookDetailsRecyclerViewAdapter.OnImageTapListener, CustomMiniPlayerView.OnMiniPlayerClick {

    /**
     * The same keys serve the creation arguments and the saved instance state, so onCreate can
     * read either source the same way.
     */
    private static final String ARG_BOOK_ID = "arg_book_id";
    private static final String ARG_BOOK_TITLE = "arg_book_title";

    /**
     * The view fields below are package-visible so the view binder can assign them, and they are
     * null again after it unbinds.
     */
    RecyclerView rvBookDetails;

    SeekBar seekBarPosition;

    ReversedSeekBar reversedSeekBar;

    TextView txtPositionProgress;

    LinearLayout positionLayout;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;


    private int bookId;
    private String bookTitle;

    private BookDetailsContract.Presenter presenter;
    private Dialog loadingDialog;
    private BookDetailsRecyclerViewAdapter adapter;
    /**
     * Created in setUpRecyclerView. The scroll listener needs it to find the snapped page, so it
     * must exist before the first scroll reaches the idle state.
     */
    SnapHelper snapHelper;

    /**
     * Replaced on every showPagesList. The seek bar progress and the snapped adapter position are
     * both used as indexes into this list.
     */
    private List<Pages> pagesList;

    private boolean shouldSetDuration = false;
    private PlaylistManager playlistManager;


    public static BookDetailsFragment newInstance(int bookId, String bookTitle) {
        Bundle args = new Bundle();

        args.putInt(ARG_BOOK_ID, bookId);
        args.putString(ARG_BOOK_TITLE, bookTitle);

        BookDetailsFragment fragment = new BookDetailsFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored fragment takes its values from the saved state written in
        // onSaveInstanceState, and a new one takes them from the arguments set in newInstance.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_details, container, false);
        // Binding must come before init, because setListeners registers listeners on the bound
        // RecyclerView and seek bars.
        ButterKnife.bind(this, view);
        init();
        // playlistManager is assigned inside init, so this call has to follow init.
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }


    private void init() {
        // This same dialog is later shown and dismissed by setLoadingIndicator. It must be
        // assigned before the presenter's first request, which onResume starts.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        setListeners();
        playlistManager = App.getPlaylistManager();
    }

    private void goToMusicPlayer(MediaItem item) {
        Intent i = new Intent(getContext(), MediaPlayerActivity.class);
        i.putExtra("EXTRA_INDEX", item.getPositionInList());
        i.putExtra("GROUP_TITLE", item.getAlbum());
        i.putExtra("SONG_TITLE", item.getTitle());
        i.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        i.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        i.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        i.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(i);
        if(getActivity()!=null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending book request and the mini player listener. onResume starts both
        // again, so every resume fetches the book anew.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from staying open after the fragment's view is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBookById();
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
    }

    /**
     * Called by the reload button through the view binder. It hides the error layout and repeats
     * the request.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getBookById();

    }

    private void setUpRecyclerView(int isLeftToRight) {
        LinearLayoutManager layoutManager;
        // A value of 1 selects a reversed horizontal layout, where position 0 sits at the right
        // edge, and shows the ReversedSeekBar. Any other value keeps normal order and the plain
        // SeekBar. Both bars still take the zero-based page index as progress.
        if (isLeftToRight == 1) {
            layoutManager = new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, true);
            seekBarPosition.setVisibility(View.GONE);
            reversedSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutManager = new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false);
            seekBarPosition.setVisibility(View.VISIBLE);
            reversedSeekBar.setVisibility(View.GONE);
        }


        // A new adapter is built on every response, so each resume rebinds the list from the fresh
        // pagesList.
        adapter = new BookDetailsRecyclerViewAdapter(getActivity(), pagesList, this);

        adapter.setPagesList(pagesList);

        rvBookDetails.setLayoutManager(layoutManager);
        rvBookDetails.setHasFixedSize(true);
        rvBookDetails.setAdapter(adapter);


        // attachToRecyclerView sets itself as the RecyclerView's fling listener and refuses to
        // attach when another one is already set. This check keeps the first snap helper on later
        // responses rather than adding a second one.
        if (rvBookDetails.getOnFlingListener() == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvBookDetails);
        }

    }

    private void getBookById() {
        presenter.getBookById(App.getSessionId(), bookId);
    }

    private void setListeners() {

        // onInterceptTouchEvent always returns false, so touches are never taken away from the
        // RecyclerView and its page views.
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only at the end of a scroll does the page count as settled. For example, with 10
                // pages and the snapped view at position 4, both bars get progress 4, the label
                // reads "No. 5/10 - 50%", and the tracker records the id of pagesList.get(4).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = -1;
                    View centerview = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    // findSnapView returns null when no child is laid out, and then nothing is
                    // updated and -1 is logged.
                    if (centerview != null) {
                        position = recyclerView.getLayoutManager().getPosition(centerview);
                        seekBarPosition.setProgress(position);
                        reversedSeekBar.setProgress(position);
                        txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%",
                                (position + 1), pagesList.size(), getCurrentPositionPercent(position)));
                        setTracker(bookId, pagesList.get(position).id);
                    }

                    Log.d("onScrollStateChanged", "" + position);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findViewById returns the first view with this id in the RecyclerView's subtree.
                // The tap listener is set again on every scroll callback, so whichever page image
                // is found forwards taps to onImageTap.
                PhotoView photoView = recyclerView.findViewById(R.id.imgPages);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v1) {
                        onImageTap();
                    }
                });
            }
        });


        seekBarPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the scroll listener also lands here with fromUser false. That
                // is why the tracker only fires for user drags: a page reached by scrolling has
                // already been tracked in onScrollStateChanged.
                rvBookDetails.scrollToPosition(progress);

                txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%",
                        (progress + 1), pagesList.size(), getCurrentPositionPercent(progress)));

                if(fromUser) {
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


        // Mirrors the plain seek bar's listener for the right-to-left layout, so either bar moves
        // the list and updates the label the same way.
        reversedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rvBookDetails.scrollToPosition(progress);

                txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%",
                        (progress + 1), pagesList.size(), getCurrentPositionPercent(progress)));
                if(fromUser) {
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
    
    /**
     * Builds the tracker label from the string resource, filled with the book and page ids, and
     * passes it to the single-argument setTracker.
     */
    private void setTracker(int bookId, int pageId) {
        setTracker(getString(R.string.tracker_book_page, bookId, pageId));
    }

    /**
     * Uses the one-based page number over the page count with integer division, so the value is
     * truncated. Page 1 of 3 gives 100/3 = 33, and the last page always gives 100. pagesList must
     * be non-empty, because a zero count makes the integer division throw ArithmeticException.
     */
    private int getCurrentPositionPercent(int currentPosition) {

        int current = currentPosition + 1;
        int count = pagesList.size();

        return (int) (float) ((current * 100) / count);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_BOOK_ID, bookId);
        outState.putString(ARG_BOOK_TITLE, bookTitle);
    }


    @Override
    public void showPagesList(List<Pages> pagesList, int isLeftToRight) {
        // pagesList must be assigned before setUpRecyclerView, since the new adapter reads it. The
        // max is size - 1 because progress is the zero-based index: 10 pages give a max of 9. The
        // label starts at the first page.
        this.pagesList = pagesList;
        setUpRecyclerView(isLeftToRight);
        seekBarPosition.setMax(pagesList.size() - 1);
        reversedSeekBar.setMax(pagesList.size() - 1);
        txtPositionProgress.setText(String.format(Locale.UK, "No. %d/%d - %d%%", (1), pagesList.size(), getCurrentPositionPercent(0)));
    }

    @Override
    public void showSessionError(String reason) {
        // The session is cleared before the dialog appears, so choosing either dialog button
        // leaves no stale session behind.
        clearSessionId();
        showSessionErrorDialog(getString(R.string.session_error));
    }

    @Override
    public void showPermissionError() {
        showPermissionErrorDialog();
    }

    @Override
    public void showUserMigrationInProgress() {
        super.showMigrationInProgressDialog(getActivity());
    }

    @Override
    public void showUserMigrationFinished() {
        super.showMigrationFinishedDialog(getActivity());

    }

    @Override
    public void migrationProcessFailed(int errorCode) {
        super.showMigrationProcessFailedDialog(getActivity(), errorCode);
    }

    private void showPermissionErrorDialog() {
        // The dialog is only built while the fragment is attached. Cancel closes the host
        // activity, and the positive button opens the in-app products screen.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
            builder.setTitle(getString(R.string.label_error))
                    .setMessage(getString(R.string.erro_paid_member_only))
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        getActivity().finish();
                    }).setPositiveButton(R.string.register_as_paid_member, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                startActivity(InAppProductsActivity.newIntent(getActivity()));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    public void clearSessionId() {
        App.getApplication().clearSession();
    }

    public void showSessionErrorDialog(String message) {
        // The dialog cannot be cancelled by tapping outside it. OK opens login, and cancel
        // finishes the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToLogin();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        // Starts login in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void setPresenter(BookDetailsContract.Presenter presenter) {
        // BookDetailsPresenter calls this from its constructor, so the fragment has a presenter as
        // soon as one is built for it.
        this.presenter = presenter;

    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Shows or dismisses the dialog created in init, and assumes init has already run.
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // The message is ignored. Every error shows the reload layout, whose button hides it again
        // and repeats the request through reloadHomeScreen.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Returns the application context rather than the activity, and needs the fragment to be
        // attached.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onImageTap() {
        // Tapping a page toggles the host activity's toolbar and divider line along with the
        // position bar. Those ids must exist in the activity's layout.
        if (positionLayout.getVisibility() == View.VISIBLE) {
            getActivity().findViewById(R.id.toolBar).setVisibility(View.GONE);
            getActivity().findViewById(R.id.line).setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        } else {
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
    public void onMiniPlayerClicked(MediaItem currentlyPlaying) {
        // Opens the full player for the item the mini player reports, passing its position, ids
        // and artwork to MediaPlayerActivity.
        goToMusicPlayer(currentlyPlaying);
    }
}
