/*
 * Shows the discographies of one type in a three-column grid, with a mini player and a reload
 * panel. The type id and name come from the arguments or, after recreation, from the saved state.
 * onCreateView binds views, builds an empty list, creates a loading dialog and asks the presenter
 * (set through setPresenter) for the list. The presenter answers through showDiscoList,
 * setLoadingIndicator and showError. onResume and onPause start and stop the presenter and the
 * mini player listeners, and item or mini player clicks open the title or player screens.
 */
package jp.co.melvabex.glay.disco.single;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.DiscoSingleRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.disco.title.DiscoTitleActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.disco.Discography;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class DiscoSingleFragment extends Fragment implements DiscoSingleContract.View,
        DiscoSingleRecyclerViewAdapter.OnDiscoSingleClickListener, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener {
    /**
     * Keys reused for both the arguments Bundle and the saved state Bundle.
     */
    private static final String ARG_DISCO_TYPE_ID = "arg_disco_type_id";
    private static final String ARG_DISCO_TYPE = "arg_disco_type";
    RecyclerView rvDiscoList;
    CustomMiniPlayerView miniPlayerView;
    View bottomView;
    LinearLayout reloadLayout;

    private DiscoSingleRecyclerViewAdapter adapter;
    private List<Discography> discoList;
    private DiscoSingleContract.Presenter presenter;

    private Dialog loadingDialog;

    /**
     * Package-private; both are filled in onCreate before any view work reads them.
     */
    int discoTypeId;
    String discoType;

    private boolean shouldSetDuration = false;
    private PlaylistManager playlistManager;

    /**
     * Stores the type in the arguments so onCreate can read it on first creation.
     */
    public static DiscoSingleFragment newInstance(int discoTypeId, String discoType) {
        final Bundle args = new Bundle();
        args.putInt(ARG_DISCO_TYPE_ID, discoTypeId);
        args.putString(ARG_DISCO_TYPE, discoType);
        DiscoSingleFragment fragment = new DiscoSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so the values written in onSaveInstanceState are used
        // on recreation. The else branch requires non-null arguments, so the fragment must be
        // built through newInstance.
        if (savedInstanceState != null) {
            discoTypeId = savedInstanceState.getInt(ARG_DISCO_TYPE_ID);
            discoType = savedInstanceState.getString(ARG_DISCO_TYPE);

        } else {
            discoTypeId = getArguments().getInt(ARG_DISCO_TYPE_ID);
            discoType = getArguments().getString(ARG_DISCO_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_disco_single, container, false);
        ButterKnife.bind(this, root);
        // init assigns playlistManager, so it must run before the mini player is given it;
        // swapping these lines would pass null.
        init();
        miniPlayerView.setPlaylistManager(playlistManager);
        return root;
    }

    /**
     * The adapter and loading dialog must exist before getDiscographiesByType, because the
     * presenter calls setLoadingIndicator(true) at once and may later call showDiscoList.
     */
    private void init() {
        setUpRecyclerView();
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        getDiscographiesByType();
    }

    /**
     * Passes the item's position, album, title, id, group and artwork to the player screen. The id
     * is narrowed to int, and the from_search flag is read from a static field of
     * StreamListFragment.
     */
    private void goToMusicPlayer(MediaItem data) {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", data.getPositionInList());
        intent.putExtra("GROUP_TITLE", data.getAlbum());
        intent.putExtra("SONG_TITLE", data.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) data.getId());
        intent.putExtra("EXTRA_GROUP_ID", data.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", data.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        // The slide animation is applied only while the fragment is still attached to an activity.
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void setUpRecyclerView() {
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvDiscoList.setHasFixedSize(true);
        rvDiscoList.setLayoutManager(layoutManager);
        // Starts empty, so the grid shows nothing until showDiscoList delivers data.
        discoList = new ArrayList<>();
        adapter = new DiscoSingleRecyclerViewAdapter(getActivity(), discoList, this);
        rvDiscoList.setAdapter(adapter);
    }

    /**
     * Bound to the reload button; it hides the error panel and repeats the request for the current
     * discoTypeId.
     */
    public void reloadHomeScreen() {
        hideReloadLayout();
        getDiscographiesByType();
    }

    private void getDiscographiesByType() {
        presenter.getDiscographiesByType(discoTypeId);
    }

    @Override
    public void showDiscoList(List<Discography> discographies) {
        // Replaces the reference instead of copying the items, and the adapter is handed that same
        // list.
        this.discoList = discographies;
        adapter.setDiscoList(discoList);
    }

    @Override
    public void setPresenter(DiscoSingleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // loadingDialog is created in init, so this relies on the view having been created before
        // the presenter reports.
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        showReloadLayout();
    }

    @Override
    public Context context() {
        // Requires the fragment to be attached to an activity, and returns the application context
        // instead of the activity.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back, so the type survives recreation.
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_DISCO_TYPE_ID, discoTypeId);
        outState.putString(ARG_DISCO_TYPE, discoType);
    }

    @Override
    public void OnClickDiscoSingle(Discography discography, int position) {
        startActivity(DiscoTitleActivity
                .newIntent(context(), discoType, discoTypeId, discography.getId(), position));
    }

    @Override
    public void onPause() {
        // Stopping the presenter here cancels a load still in flight; the presenter remembers it
        // and reloads on the next subscribe in onResume.
        super.onPause();
        miniPlayerView.unRegisterListener();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Closes a loading dialog that is still visible before the view goes away, for example
        // when the user leaves mid-load.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Listeners removed in onPause are attached again on each resume, and presenter.subscribe
        // retries any load cut off by the last pause.
        super.onResume();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        presenter.subscribe();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMiniPlayerClicked(MediaItem data) {
        goToMusicPlayer(data);
    }

    @Override
    public void onMiniPlayerShow() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMiniPlayerHide() {
        bottomView.setVisibility(View.GONE);
    }
}
