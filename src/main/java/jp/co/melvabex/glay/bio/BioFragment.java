/*
 * Shows the bio list and responds to its presenter through BioContract.View. Creating the view
 * binds views, opens a loading dialog, gives the mini player the app's playlist manager and asks
 * the presenter for bios. showBio stores the header image, description, member profiles and link,
 * then builds a new adapter from them. showError only reveals the reload layout, and its button
 * repeats the request. Mini-player callbacks either open the media player screen or switch a
 * bottom view on and off.
 */
package jp.co.melvabex.glay.bio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.BioRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.bio.Bio;
import jp.co.melvabex.glay.model.bio.BioProfile;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class BioFragment extends Fragment implements BioContract.View, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
    /**
     * Set through setPresenter. getBios and onPause dereference it without a null check, so it
     * must be set before onCreateView runs.
     */
    private BioContract.Presenter presenter;
    RecyclerView rvBioList;

    private BioRecyclerViewAdapter bioRecyclerViewAdapter;

    private Dialog loadingDialog;

    CustomMiniPlayerView miniPlayerView;

    private PlaylistManager playlistManager;

    private boolean shouldSetDuration = false;

    LinearLayout reloadLayout;


    private String bioHeaderImage;
    private String bioHeaderDescription;
    private List<BioProfile> bioProfileList;
    private String bioLink = "";

    View bottomView;

    public static BioFragment newInstance() {
        return new BioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bio, container, false);
        // Binding must precede init, which uses miniPlayerView.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init(){
        // The dialog is created here, so setLoadingIndicator only works after onCreateView has
        // run.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        playlistManager = App.getPlaylistManager();

        miniPlayerView.setPlaylistManager(playlistManager);
        getBios();
    }

    private void goToMusicPlayer(MediaItem mediaItem){
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        // Each extra is copied from the mini player's current item.
        intent.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
        intent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        intent.putExtra("SONG_TITLE", mediaItem.getTitle());
        // The id is cast to int, so the receiving side must read it as an int extra.
        intent.putExtra("EXTRA_STREAM_ID", (int)mediaItem.getId());
        intent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        // The flag is read from a static field shared with StreamListFragment, not from this item.
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        // The activity can be null once the fragment is detached, so the transition animation is
        // skipped in that case.
        if(getActivity() != null)
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void showBio(Bio bio) {
        bioHeaderImage = bio.getImage();
        bioHeaderDescription = bio.getDescription();
        bioProfileList = bio.getMembers();
        bioLink = bio.getLink();
        // Each result replaces the adapter rather than updating the existing one.
        setRecyclerView();
    }

    /**
     * Called by the binder when btnReload is tapped; the reload layout is hidden before the
     * request is reissued.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getBios();
    }


    private void getBios() {
        presenter.getBios();

    }

    public void setRecyclerView() {
        // context() returns the application context, not the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context());
        bioRecyclerViewAdapter = new BioRecyclerViewAdapter(getActivity(), bioHeaderImage, bioHeaderDescription, bioProfileList);
        rvBioList.setLayoutManager(layoutManager);
        // Tells the RecyclerView its own size does not depend on adapter contents, so content
        // changes need not re-measure it.
        rvBioList.setHasFixedSize(true);
        rvBioList.setAdapter(bioRecyclerViewAdapter);

    }

    /**
     * Bound to txtMoreInfo, this opens whatever link the latest showBio stored.
     */
    public void onClickInfo(){
        goToDefaultActivity(bioLink);
    }


    private void goToDefaultActivity(String link) {
        WebViewUtils.getInstance().openWebViewWithTracker(requireContext(), link

                , "bioTop", "", 1);
    }




    @Override
    public void setPresenter(BioContract.Presenter presenter) {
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
        // The error text is ignored; the user only sees the reload option.
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Requires the fragment to be attached, since getActivity() is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The mini player listener and the presenter subscription are released on every pause and
        // set up again in onResume.
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away so it does not outlive it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are registered on every resume to pair with the unregistering in onPause.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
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
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        goToMusicPlayer(mediaItem);
    }

    @Override
    public void onMiniPlayerShow() {
        // Keeps bottomView visible while the mini player is shown and hidden while it is gone.
        notifyToAddView();

    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemoveView();
    }

    public void notifyToAddView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void notifyToRemoveView() {
        bottomView.setVisibility(View.GONE);
    }
}
