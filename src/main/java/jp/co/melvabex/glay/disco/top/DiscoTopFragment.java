/*
 * Shows the discography top screen: a header image sized to the screen width, a list of
 * discography entries, a link to the web discography page and a mini player. onCreateView binds
 * the views, then init sets up the list and asks the presenter for both the list and the header
 * image; the presenter answers through the DiscoTopContract.View callbacks. An error from either
 * request reveals a reload layout whose button repeats both requests. onPause and onResume cancel
 * and restart pending requests and the mini player's listeners, and the mini player's show and
 * hide events toggle bottomView.
 */
package jp.co.melvabex.glay.disco.top;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.DiscoTopRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import timber.log.Timber;

public class DiscoTopFragment extends Fragment
        implements DiscoTopContract.View, CustomMiniPlayerView.OnMiniPlayerClick,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    /**
     * These view fields are filled by the view binder in onCreateView and are null before it.
     */
    ImageView imgDisco;
    RecyclerView rvDiscoList;
    TextView txtMoreDetail;
    View bottomView;
    CustomMiniPlayerView miniPlayerView;
    LinearLayout reloadLayout;

    private Dialog loadingDialog;
    private DiscoTopRecyclerViewAdapter adapter;
    private PlaylistManager playlistManager;
    /**
     * Starts as the empty list given to the adapter and is replaced by each showDiscoList call.
     */
    private List<DiscographyApiResponse.Data> discoList;
    private boolean shouldSetDuration;
    private DiscoTopContract.Presenter presenter;

    public DiscoTopFragment() {
        this.shouldSetDuration = false;
    }

    public static DiscoTopFragment newInstance() {
        return new DiscoTopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_disco_top, container, false);
        // Binding must come before init, which uses miniPlayerView and rvDiscoList.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    /**
     * The presenter must already be set through setPresenter, because getDiscographies calls it at
     * once.
     */
    private void init() {
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        setUpRecyclerView();
        getDiscographies();
    }

    public void onClickMore() {
        // Fills the main navigation URL template with the discography link and opens the result in
        // a web view.
        String url = getString(R.string.url_nav_main, getString(R.string.nav_link_discography));
        goToDefaultActivity(url);
    }

    private void goToMusicPlayer(MediaItem item) {
        // Read from StreamListFragment's static field at call time and passed on as from_search.
        boolean fromSearch = StreamListFragment.fromSearch;
        Intent mediaIntent =
                new Intent(DiscoTopFragment.this.getContext(), MediaPlayerActivity.class);
        mediaIntent.putExtra("EXTRA_INDEX", item.getPositionInList());
        mediaIntent.putExtra("GROUP_TITLE", item.getAlbum());
        mediaIntent.putExtra("SONG_TITLE", item.getTitle());
        mediaIntent.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        mediaIntent.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        mediaIntent.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        mediaIntent.putExtra("from_search", fromSearch);
        startActivity(mediaIntent);
        // The slide animation is applied only while the fragment is still attached; startActivity
        // above has already run.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    private void prepareAlbumArtworkSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        Timber.d("Screen Width pixel = %d", width);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    public void reloadHomeScreen() {
        // Hidden before refetching, so that a new failure reveals it again through showError.
        hideReloadLayout();
        getDiscographies();
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvDiscoList.setHasFixedSize(true);
        rvDiscoList.setLayoutManager(layoutManager);
        // The list starts empty; the adapter shows nothing until showDiscoList hands it the
        // presenter's data.
        discoList = new ArrayList<>();
        adapter = new DiscoTopRecyclerViewAdapter(getActivity(), discoList);
        rvDiscoList.setAdapter(adapter);
    }

    @Override
    public void showDiscoList(List<DiscographyApiResponse.Data> discoList) {
        // The same list instance is kept here and given to the adapter.
        this.discoList = discoList;
        adapter.setDiscoList(discoList);
    }

    @Override
    public void showDiscoTopImage(String imgUrl) {
        Timber.d("%s", imgUrl);
        // Loads through the application context, so the request follows the application's
        // lifecycle, not the fragment's. The error and placeholder images are the same no-image
        // drawable, and dontAnimate shows the bitmap without a transition.
        GlideApp.with(context()).asBitmap().load(imgUrl)
                .error(R.drawable.ic_no_image_330dp)
                .placeholder(R.drawable.ic_no_image_330dp)
                .dontAnimate()
                .into(new CustomViewTarget<ImageView, Bitmap>(imgDisco) {
                    @Override
                    protected void onResourceCleared(final Drawable placeholder) {
                        // On clear, the view goes back to the no-image drawable instead of the
                        // placeholder passed in.
                        imgDisco.setImageResource(R.drawable.ic_no_image_330dp);
                    }

                    @Override
                    public void onResourceReady(
                            final Bitmap resource,
                            final Transition<? super Bitmap> transition) {
                        // The view is resized to the bitmap's aspect ratio before the bitmap is
                        // set.
                        imgDisco.setLayoutParams(
                                getTopImageLayoutParam(resource.getWidth(), resource.getHeight()));
                        imgDisco.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(final Drawable placeholder) {
                        imgDisco.setImageResource(R.drawable.ic_no_image_330dp);
                    }
                });
    }

    // Fits the image to the screen width, keeping its aspect ratio
    private RelativeLayout.LayoutParams getTopImageLayoutParam(int width, int height) {
        // Example: a 1080 px wide screen and a 540×300 bitmap give ratio 2.0 and params of
        // 1080×600. Without an activity there is no display to measure, so it falls back to full
        // width and wrap content.
        if (getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int w = metrics.widthPixels;
            float ratio = w / (float) width;
            return new RelativeLayout.LayoutParams(w, (int) (height * ratio));
        }

        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setPresenter(DiscoTopContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // One dialog serves both requests: each request shows it when it starts and dismisses it
        // when its own result arrives.
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // The message is ignored; a failure of either the list or the image request shows the same
        // reload layout.
        showReloadLayout();
    }

    private void getDiscographies() {
        presenter.getDiscographies();
        // The key is passed on unchanged; the presenter also uses it in the cache key.
        presenter.getSettings("dicography_main_image");
    }

    private void goToDefaultActivity(String url) {
        // Opens the page with the tracker label "disco"; the empty string and 1 are passed through
        // unchanged.
        WebViewUtils.getInstance().openWebViewWithTracker(requireContext(), url, "disco", "", 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners and requests are released while paused, and onResume registers them again.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, because onPause unregisters them.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        // Restarts the requests that presenter.unsubscribe() cancelled in onPause.
        presenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so a dialog that is still showing does not outlive the view it was
        // created for.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public Context context() {
        // Returns the application context, so users such as the image load are not tied to this
        // fragment's activity.
        return requireActivity().getApplicationContext();
    }

    @Override
    public void onMiniPlayerClicked(MediaItem audio) {
        goToMusicPlayer(audio);
    }

    @Override
    public void onMiniPlayerShow() {
        // bottomView is shown while the mini player is shown and hidden when it hides.
        notifyToAddView();
    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemoveView();
    }

    public void notifyToRemoveView() {
        bottomView.setVisibility(View.GONE);
    }

    public void notifyToAddView() {
        bottomView.setVisibility(View.VISIBLE);
    }
}
