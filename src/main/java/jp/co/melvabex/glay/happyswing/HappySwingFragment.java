/*
 * Lists books in a ViewPager and opens a book's page viewer when its image is clicked. A reload
 * panel appears when loading fails, and a mini player opens the full player. onCreateView binds
 * the views and asks the presenter for books, so setPresenter must run first. showBookList then
 * builds a fresh adapter for the returned list. onPause cancels the request and stops the mini
 * player's listener, and onResume sets the mini player up again.
 */
package jp.co.melvabex.glay.happyswing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BookPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.book.Book;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class HappySwingFragment extends Fragment implements HappySwingContract.View, BookPagerAdapter.OnBookImageClickListener, CustomMiniPlayerView.OnMiniPlayerClick {

    ViewPager viewPagerBook;
    CustomMiniPlayerView miniPlayerView;
    LinearLayout reloadLayout;
    private List<Book> bookList;
    private HappySwingContract.Presenter presenter;
    private boolean shouldSetDuration = false;
    private Dialog loadingDialog;
    private PlaylistManager playlistManager;

    public HappySwingFragment() {
    }

    public static HappySwingFragment newInstance() {
        return new HappySwingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_happyswing, container, false);
        ButterKnife.bind(this, view);
        init();
        // playlistManager is assigned inside init, so this call must come after init or the mini
        // player would receive null.
        miniPlayerView.setPlaylistManager(playlistManager);
        return view;
    }

    private void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        getBooks();

        playlistManager = App.getPlaylistManager();
    }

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

        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    private void getBooks() {
        presenter.getBooks(1);
    }

    /**
     * A new adapter is built for each list, so a reload replaces the pager's contents instead of
     * adding to them.
     */
    void setUpViewPager() {
        BookPagerAdapter adapter = new BookPagerAdapter(context(), bookList, this);
        viewPagerBook.setAdapter(adapter);
    }

    /**
     * Bound to the reload button. It hides the error panel and requests the books again.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getBooks();
    }

    @Override
    public void showBookList(List<Book> bookList) {
        this.bookList = bookList;
        setUpViewPager();
    }

    @Override
    public void setPresenter(HappySwingContract.Presenter presenter) {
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
        // The message is ignored. Any failure only reveals the reload panel.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Returns the application context, which requires the fragment to be attached because
        // getActivity is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onImageClick(int bookId, String bookTitle, int position) {
        // The page position is not used. Only the book id and title go into the intent built by
        // HappySwingDetailsActivity.newIntent.
        startActivity(HappySwingDetailsActivity.newIntent(context(), bookId, bookTitle));
    }

    @Override
    public void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
        // presenter.unsubscribe cancels any book request still in flight.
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
