package jp.co.melvabex.glay.currentrecommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.CurrentRecommendMusicRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;

/**
 * The second page of the music player: the tracks of the list being played, with the current one
 * marked. Tapping a track plays it from its start.
 */
public class CurrentRecommendMusicFragment extends Fragment implements CurrentRecommendMusicRecyclerViewAdapter.OnItemClickListener {

    private static final String ARG_IS_CURRENT_ITEM = "arg_is_current_item";

    private final List<MediaItem> items = new ArrayList<>();
    private CurrentRecommendMusicRecyclerViewAdapter adapter;
    private PlaylistManager playlistManager;

    /**
     * isCurrentItem tells that the player reopened the track already playing, so the list opens
     * scrolled to it.
     */
    public static CurrentRecommendMusicFragment newInstance(boolean isCurrentItem) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_CURRENT_ITEM, isCurrentItem);
        CurrentRecommendMusicFragment fragment = new CurrentRecommendMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.current_recommened, container, false);
        playlistManager = App.getPlaylistManager();
        adapter = new CurrentRecommendMusicRecyclerViewAdapter(getContext(), items, this);

        RecyclerView rvCurrentRecommend = view.findViewById(R.id.rvCurrentRecommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCurrentRecommend.setLayoutManager(layoutManager);
        rvCurrentRecommend.setAdapter(adapter);

        refreshCurrentRecommendList();
        if (getArguments() != null && getArguments().getBoolean(ARG_IS_CURRENT_ITEM)
                && playlistManager.getCurrentPosition() < items.size()) {
            layoutManager.scrollToPosition(playlistManager.getCurrentPosition());
        }
        return view;
    }

    /**
     * Reloads the tracks from the playlist manager, so the marks follow the playing track.
     */
    public void refreshCurrentRecommendList() {
        if (adapter == null) {
            return;
        }
        items.clear();
        if (playlistManager.getCurrentPlayingMediaItems() != null) {
            items.addAll(playlistManager.getCurrentPlayingMediaItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(MediaItem item, int position) {
        playlistManager.setCurrentPosition(position);
        playlistManager.play(0, false);
    }
}
