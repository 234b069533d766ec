/*
 * Shows photos in a three-column grid that loads pages from a presenter as the user scrolls, with
 * a reload panel for errors and a mini player for the current media item. onCreateView binds the
 * views, builds the grid and requests the first limit photos at offset; the presenter answers
 * through showPhoto, which appends to photolist and records whether another page may exist. The
 * scroll listener uses that flag and the current list size to request the next page. Tapping a
 * photo opens PhotoGalleryActivity with a copy of the list, and tapping the mini player opens
 * MediaPlayerActivity.
 */
package jp.co.melvabex.glay.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.photo.Photo;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class PhotoFragment extends Fragment implements PhotoContract.View, PhotoAdapter.OnPhotoClickListener, CustomMiniPlayerView.OnMiniPlayerClick,CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    RecyclerView rcvPhoto;

    CustomMiniPlayerView miniPlayerView;

    LinearLayout reloadLayout;

    View bottomView;

    GridLayoutManager llm;

    PhotoAdapter adapter;

    private Dialog loadingDialog;

    /**
     * Page size: each request asks for at most nine photos.
     */
    private int limit = 9;

    /**
     * Set by showPhoto when a page returns at least one photo and cleared once the scroll listener
     * starts a load, so each load needs a non-empty page before it.
     */
    private boolean hasMoreData = false;

    /**
     * Start index of the next request; it is 0 for the first request and later takes the value of
     * photoListSize.
     */
    private int offset;

    List<Photo> photolist;
    /**
     * Total count from the response meta, recorded only for the response to offset 0.
     */
    private int totalItem;

    private PhotoContract.Presenter presenter;

    private boolean shouldSetDuration = false;
    private BottomOffsetDecoration bottomOffsetDecoration;
    private PlaylistManager playlistManager;
    /**
     * Size of photolist after the latest page, used as the next offset.
     */
    int photoListSize;

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_photo, container, false);
        // Views must be bound before init runs, because setupRecyclerView and the scroll listener
        // use rcvPhoto.
        ButterKnife.bind(this, root);
        init();
        miniPlayerView.setPlaylistManager(playlistManager);
        return root;
    }


    private void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        float bottomOffset = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) bottomOffset);
        setupRecyclerView();
        // Requests the first page, so setPresenter must have been called before the view is
        // created.
        presenter.getPhoto(limit, offset);

        playlistManager = App.getPlaylistManager();
        setRVOnScrollListener();
    }

    private void goToMusicPlayer(MediaItem item) {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        // The extras describe the mini player's current item for the player screen.
        intent.putExtra("EXTRA_INDEX", item.getPositionInList());
        intent.putExtra("GROUP_TITLE", item.getAlbum());
        intent.putExtra("SONG_TITLE", item.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int)item.getId());
        intent.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    private void setupRecyclerView() {

        // Three spans per row.
        llm = new GridLayoutManager(getContext(), 3);

        rcvPhoto.setHasFixedSize(true);

        photolist = new ArrayList<>();

        photoListSize = photolist.size();

        adapter = new PhotoAdapter(getActivity(), photolist, PhotoFragment.this);

        rcvPhoto.setAdapter(adapter);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes the whole row of three spans and every other type one cell;
                // while adapter is null the lookup also returns 3.
                if (adapter != null && adapter.getItemViewType(position) != 1) {
                    return 1;
                }

                return 3;
            }
        });
        rcvPhoto.setLayoutManager(llm);
    }

    private void setRVOnScrollListener() {
        rcvPhoto.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (hasMoreData) {
                    Timber.d("On Load More");
                    // For example, after two pages of nine photos photoListSize is 18, so the next
                    // request asks for nine photos starting at 18.
                    offset = photoListSize;
                    loadMoreData();
                    setLoadingIndicator(false);
                    // Clearing the flag blocks further loads until showPhoto delivers another
                    // non-empty page.
                    hasMoreData = false;
                } else {
                    Timber.d("onLoadMore is nothing");
                }


            }
        });
    }

    /**
     * Called by the binder's click listener on the reload button; it retries with the current
     * offset.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getPhoto();
    }

    private void loadMoreData() {
        presenter.getPhoto(limit, offset);
    }

    private void getPhoto() {
        presenter.getPhoto(limit, offset);
    }

    @Override
    public void setPresenter(PhotoContract.Presenter presenter) {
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
        // The error text itself is not shown; only the reload panel appears.
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void showPhoto(List<Photo> photoList, Meta meta, int offset) {

        // An empty page clears hasMoreData, which stops the scroll listener from requesting more.
        if (photoList.size() > 0) {
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }

        photolist.addAll(photoList);

        // Only the first page sets the total; later pages leave totalItem unchanged.
        if (offset == 0) {
            totalItem = meta.getTotal();
        }
        adapter.setHasMoreData(hasMoreData);
        // The adapter is handed the whole accumulated list, not just the new page.
        adapter.setPhotoList(photolist);
        photoListSize = photolist.size();

    }


    @Override
    public void OnClickPhoto(Photo photo, int position) {

        // A fresh ArrayList copy of the current photos is what the gallery intent carries.
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        photoArrayList.addAll(photolist);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context returned by context(), not from an Activity.
        context().startActivity(PhotoGalleryActivity.newIntent(context(), photo.getId().intValue(), position, photoArrayList).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners and the presenter subscription are released here and set again in onResume, so
        // they stay paired with the fragment being in the foreground.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismisses only a dialog that is still on screen when the view goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        presenter.subscribe();
    }

    private void checkCurrentTabAndNotifyList() {

        notifyToList();
    }

    /**
     * notifyDataSetChanged redraws every item; both members are null-checked because they are only
     * set once onCreateView has run.
     */
    public void notifyToList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rcvPhoto != null) {
            rcvPhoto.postInvalidate();
        }
    }


    public void notifyToAddDecoration() {
        if (rcvPhoto != null) {
            // Adds the decoration built in init from the bottom_offset_dp dimension; rcvPhoto is
            // null before the view exists.
            rcvPhoto.addItemDecoration(bottomOffsetDecoration);
        }
    }

    public void notifyToRemoveDecoration() {
        if (rcvPhoto != null) {
            rcvPhoto.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    @Override
    public void onMiniPlayerClicked(MediaItem item) {
        goToMusicPlayer(item);
    }

    @Override
    public void onMiniPlayerShow() {
        // bottomView is shown while the mini player is visible and hidden with it.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMiniPlayerHide() {
        bottomView.setVisibility(View.GONE);
    }


    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }
}
