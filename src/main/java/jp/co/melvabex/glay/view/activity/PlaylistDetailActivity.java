/*
 * Screen that shows one playlist by placing a PlaylistDetailFragment for the id read from its
 * intent, under the playlist title.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.fragment.PlaylistDetailFragment;

/**
 * Hosts the detail of one playlist; the playlist id comes in EXTRA_PLAYLIST_ID.
 */
public class PlaylistDetailActivity extends BaseFragmentContainerActivity {

    public static final String EXTRA_PLAYLIST_ID = "jp.co.melvabex.glay.extra_playlist_id";

    private int playlistId;

    /**
     * Sets no extra; the caller must put EXTRA_PLAYLIST_ID, or the id read later is 0.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PlaylistDetailActivity.class);
    }

    @Override
    protected void retrieveExtras() {
        playlistId = getIntent().getIntExtra(EXTRA_PLAYLIST_ID, 0);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.label_screen_playlist);
    }

    @Override
    public Fragment createFragment() {
        // Reads the field, so it gets the intent's id only if retrieveExtras has already run.
        return PlaylistDetailFragment.newInstance(playlistId);
    }
}
