/*
 * Shows, in a horizontal list, the movie items currently held by the app-wide playlist manager and
 * lets the user pick one. A pick writes the chosen stream details into the host activity's intent,
 * returns it as RESULT_OK and finishes the activity. The fragment listens to the playlist only
 * between onResume and onPause, and both playlist callbacks do nothing. An error reveals a reload
 * layout, which the reload button hides again.
 */
package jp.co.melvabex.glay.view.fragment.more_movie_recommended;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.MoreRecommendedMovieRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

public class MoreMovieRecommendedFragment extends BaseFragment implements PlaylistListener<MediaItem>, MoreRecommendedMovieRecyclerViewAdapter.ItemClickListener {
    private static final String type = "movie";

    protected MoviePlaylistManager playlistManager;

    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;

    @BindView(R.id.rcv_moreRecommended)
    RecyclerView rcvMoreRecommended;

    @BindView(R.id.progressLoading)
    LinearLayout llProgressLoading;

    MoreRecommendedMovieRecyclerViewAdapter moreRecommendedMovieRecyclerViewAdapter;

    private List<MediaItem> currentMovieList;

    private int movieListSize = 0;

    private int total = 0;

    private int currentPage;

    private LinearLayoutManager mLayoutManager;

    public static MoreMovieRecommendedFragment newInstance() {
        return new MoreMovieRecommendedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_movie_recommended, container, false);
        // Binding must come before init, because init sets the layout manager and adapter on
        // rcvMoreRecommended.
        ButterKnife.bind(this, rootView);
        init();

        return rootView;
    }

    private void init() {
        // Must be assigned before getAllMovieList, which reads the current items from it.
        playlistManager = App.getMoviePlaylistManager();
        getAllMovieList();
        setUpMoreRecommendedRecyclerView();
    }

    private void getAllMovieList() {
        // A null list becomes an empty one, so the adapter always gets a list and an empty
        // playlist shows no rows.
        currentMovieList = playlistManager.getCurrentPlayingMediaItems();
        if (currentMovieList == null) {
            currentMovieList = new ArrayList<>();
        }
    }

    private void setUpMoreRecommendedRecyclerView() {
        // Passing this as the listener sends row taps to OnItemClick.
        moreRecommendedMovieRecyclerViewAdapter = new MoreRecommendedMovieRecyclerViewAdapter(getActivity(), currentMovieList, this);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcvMoreRecommended.setLayoutManager(mLayoutManager);
        rcvMoreRecommended.setAdapter(moreRecommendedMovieRecyclerViewAdapter);
    }


    @Override
    public void showError(String msg) {
        // The message is ignored; the user only sees the reload layout.
        showReloadLayout();
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnReload)
    public void reloadHomeScreen() {
        // Only hides the reload layout; no data is requested here.
        hideReloadLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no playlist events reach a paused fragment.
        playlistManager.unRegisterPlaylistListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        playlistManager.registerPlaylistListener(this);
    }


    @Override
    public void OnItemClick(int id, int index, String thumbnailSmallUrl, String movieTitle) {

        // The activity's own incoming intent is reused as the result, so any extras it already
        // carried go back to the caller as well.
        Intent result = getActivity().getIntent();
        result.putExtra("EXTRA_STREAM_ID", id);
        result.putExtra("EXTRA_INDEX", index);
        result.putExtra("EXTRA_LARGE_IMAGE_URL", thumbnailSmallUrl);
        result.putExtra("SONG_TITLE", movieTitle);
        // Both flags tell the player activity that the item was chosen from this movie list.
        result.putExtra(MoviePlayerActivity.EXTRA_IS_FROM_MOVIE, true);
        result.putExtra(MoviePlayerActivity.EXTRA_IS_FROM_CHOSE, true);
        // The result has to be set before finish so the caller receives it.
        getActivity().setResult(Activity.RESULT_OK,result);
        getActivity().finish();
    }


    @Override
    public boolean onPlaybackStateChanged(@NonNull PlaybackState playbackState) {
        // Playback changes are not acted on here.
        return false;
    }

    @Override
    public boolean onPlaylistItemChanged(@Nullable MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        return false;
    }
}
