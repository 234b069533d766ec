/*
 * Shows a list of lives in a RecyclerView, together with a mini player, a reload layout and an
 * info link. onCreateView inflates and binds the views, then init shows a loading dialog, attaches
 * the shared playlist manager to the mini player and asks the presenter for lives. Results come
 * back through showLive, which builds a new adapter, and errors reveal the reload layout whose
 * button asks again. onPause and onResume detach and reattach the mini player listeners and the
 * presenter subscription.
 */
package jp.co.melvabex.glay.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.LiveRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.live.Live;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class LiveFragment extends Fragment implements LiveContract.View, CustomMiniPlayerView.OnMiniPlayerClick, CustomMiniPlayerView.OnMiniPlayerVisibilityListener
{
    
    @BindView(R.id.rvLive)
    RecyclerView rvLive;
    /**
     * Supplied through setPresenter; init calls it, so it must be set before the view is created.
     */
    private LiveContract.Presenter presenter;
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.miniPlayer)
    CustomMiniPlayerView miniPlayerView;
    private PlaylistManager playlistManager;
    private boolean shouldSetDuration = false;
    private List<Live> liveList;
    private LiveRecyclerViewAdapter liveRecyclerViewAdapter;
    /**
     * Created in init; setLoadingIndicator shows and dismisses this same instance.
     */
    private Dialog dialog;
    @BindView(R.id.reloadLayout) LinearLayout reloadLayout;
    
    public static LiveFragment newInstance()
    {
        return new LiveFragment();
    }
    
    @Nullable @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        android.view.View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding must come before init, because init uses miniPlayerView.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }
    
    private void init()
    {
        dialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        presenter.getLive();
    }
    
    private void goToMusicPlayer(MediaItem mediaItem)
    {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", mediaItem.getPositionInList());
        intent.putExtra("GROUP_TITLE", mediaItem.getAlbum());
        intent.putExtra("SONG_TITLE", mediaItem.getTitle());
        // The item's id is cast to int before being passed as the stream id.
        intent.putExtra("EXTRA_STREAM_ID", (int) mediaItem.getId());
        intent.putExtra("EXTRA_GROUP_ID", mediaItem.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", mediaItem.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        // getActivity is null when the fragment is detached, so the transition is applied only
        // while attached.
        if (getActivity() != null)
        {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }
    
    /**
     * A showing dialog is dismissed but kept for the next load. The mini player listener is
     * removed here and added again in onResume.
     */
    @Override public void onPause()
    {
        super.onPause();
    
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    
        miniPlayerView.unRegisterListener();
        // A load still running here is flagged by the presenter and restarted from onResume.
        presenter.unsubscribe();
    }
    
    @Override public void onResume()
    {
        super.onResume();
        // Listeners removed in onPause are added back on every resume.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        // A request still loading when onPause unsubscribed is made again here.
        presenter.subscribe();
    }
    
    @OnClick(R.id.btnReload)
    public void reloadHomeScreen()
    {
        // The layout is hidden first; if the new request fails, showError shows it again.
        hideReloadLayout();
        getLive();
    }
    
    private void getLive()
    {
        presenter.getLive();
    }
    
    @Override public void showLive(List<Live> liveList)
    {
        this.liveList = liveList;
        // Each call replaces the adapter rather than updating the old one.
        setRecyclerView();
    }
    
    public void setRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context());
        liveRecyclerViewAdapter = new LiveRecyclerViewAdapter(context(), liveList);
        
        rvLive.setLayoutManager(linearLayoutManager);
        rvLive.setNestedScrollingEnabled(false);
        // The list's item count does not change the RecyclerView's own size, so layout passes can
        // skip resizing it.
        rvLive.setHasFixedSize(true);
        rvLive.setAdapter(liveRecyclerViewAdapter);
    }
    
    @OnClick(R.id.liveInfo)
    public void onClickInfo()
    {
        goToDefaultActivity(getString(R.string.url_nav_link));
    }
    
    private void goToDefaultActivity(String url)
    {
        WebViewUtils.getInstance().openWebViewWithTracker(requireContext(), url, "liveList", "", 1);
    }
    
    @Override
    public void setPresenter(@NonNull LiveContract.Presenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override public void setLoadingIndicator(boolean active)
    {
        // Relies on the dialog created in init.
        if (active)
        {
            dialog.show();
        }
        else
        {
            dialog.dismiss();
        }
        
    }
    
    @Override public void showError(String errorMessage)
    {
        // The error message is not displayed; only the reload layout appears.
        showReloadLayout();
    }
    
    @Override public Context context()
    {
        // The application context keeps the adapter from holding the activity; getActivity must be
        // non-null here, so the fragment has to be attached.
        return getActivity().getApplicationContext();
    }
    
    private void showReloadLayout()
    {
        reloadLayout.setVisibility(android.view.View.VISIBLE);
    }
    
    private void hideReloadLayout()
    {
        reloadLayout.setVisibility(android.view.View.GONE);
    }
    
    @Override public void onMiniPlayerClicked(MediaItem mediaItem)
    {
        goToMusicPlayer(mediaItem);
    }
    
    @Override
    public void onMiniPlayerShow()
    {
        notifyToAddView();
    }
    
    @Override
    public void onMiniPlayerHide()
    {
        notifyToRemoveView();
    }
    
    public void notifyToAddView()
    {
        // bottomView follows the mini player's visibility: shown when the player appears and gone
        // when it hides.
        bottomView.setVisibility(android.view.View.VISIBLE);
    }
    
    public void notifyToRemoveView()
    {
        bottomView.setVisibility(android.view.View.GONE);
    }
}
