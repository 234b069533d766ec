/*
 * Shows a swipeable pager of books from a presenter, plus a mini player and a reload panel that
 * appears on failure. onCreateView binds the views and gets the playlist manager, and each
 * onResume requests the first page of books, which the presenter returns through showBookList or
 * showError. Tapping a book opens its details only when a session exists. Otherwise a dialog
 * offers login, and a successful login result opens the remembered book. setPresenter must be
 * called before onResume, and the presenter is unsubscribed on each pause.
 */
package jp.co.melvabex.glay.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BookPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.book.Book;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class BookFragment extends BaseFragment implements BookContract.View, BookPagerAdapter.OnBookImageClickListener, CustomMiniPlayerView.OnMiniPlayerClick {

    /**
     * Every fetch asks for the first 10 books from offset 0, and no later page is requested.
     */
    private static final int LIMIT = 10;
    private static final int OFFSET = 0;
    /**
     * Used as the request code for the login screen and matched again in onActivityResult.
     */
    private static final int RESULT_CODE = 1;

    /**
     * Remembered from the last tap so the details screen can still be opened after the login round
     * trip.
     */
    private int bookId;
    private String bookTitle;

    // Bound by BookFragment$$ViewBinder
    ViewPager viewPagerBook;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;

    private BookContract.Presenter presenter;
    private Dialog loadingDialog;
    private PlaylistManager playlistManager;
    private List<Book> bookList;
    private ResumeDataStorage dataStorage;
    private boolean shouldSetDuration = false;
    int userPermission;

    public static BookFragment newInstance() {
        return new BookFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        // Binding must come first, because miniPlayerView below is null until it runs.
        ButterKnife.bind(this, view);
        init();
        // Depends on init having set playlistManager just above.
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }

    private void init() {
        dataStorage = new ResumeDataStorage(context());
        // setLoadingIndicator dereferences this dialog, so the presenter must not toggle loading
        // before onCreateView.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
    }

    private void goToMusicPlayer(MediaItem item) {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", item.getPositionInList());
        intent.putExtra("GROUP_TITLE", item.getAlbum());
        intent.putExtra("SONG_TITLE", item.getTitle());
        // The id goes out as an int extra, so the player screen must read it as an int.
        intent.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        intent.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        // Passes a static flag shared through StreamListFragment rather than state of this
        // fragment.
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        // The activity may already be gone, and the transition is then skipped.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    private void getBooks() {
        // The session id is passed unchanged, and it can be null for a user who is not logged in.
        presenter.getBooksByPaid(App.getSessionId(), LIMIT, OFFSET);
    }

    void setUpViewPager() {
        // A new adapter is built on every result, replacing the pages shown before.
        BookPagerAdapter adapter = new BookPagerAdapter(context(), bookList, this);
        viewPagerBook.setAdapter(adapter);
    }

    public void reloadHomeScreen() {
        // The panel is hidden before the request, and a new failure shows it again through
        // showError.
        hideReloadLayout();
        getBooks();
    }

    @Override
    public void showBookList(List<Book> bookList) {
        this.bookList = bookList;
        setUpViewPager();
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

    @Override
    public void setPresenter(BookContract.Presenter presenter) {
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
    public void showError(String error) {
        // The message is not displayed, and any failure only reveals the reload panel.
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onImageClick(int bookId, String bookTitle, int position) {
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        // Login is judged by the session held by App, not by the stored session in dataStorage.
        if (App.getSessionId() == null ) {
            showLoginOrRestoreDialog();
        } else  {
            startActivity(BookDetailsActivity.newIntent(context(), bookId, bookTitle));
        }
    }

    private void showLoginOrRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder
                .setTitle(R.string.login_restore_dialog_title)
                .setMessage(R.string.login_restore_dialog_message)
                .setCancelable(false)
                .setNegativeButton(R.string.label_close, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.login_restore_dialog_restore, (dialog, which) -> {
                    dialog.dismiss();
                    goToLoginScreen();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are undone here and redone in onResume: the listener is set again and a new fetch
        // is made.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismissing a still-visible dialog before the view goes stops it outliving its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from details or login fetches the list again.
        getBooks();
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
    }

    private boolean isLogined() {
        return dataStorage.getSessionId() != null;
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login opens the book stored by onImageClick, and a cancelled login
        // does nothing.
        if (requestCode == RESULT_CODE && resultCode == Activity.RESULT_OK) {
            startActivity(BookDetailsActivity.newIntent(context(), bookId, bookTitle));
        }
    }

    @Override
    public void onMiniPlayerClicked(MediaItem currentItem) {
        // Opens the full player for whatever item the mini player reports as current.
        goToMusicPlayer(currentItem);
    }
}
