/*
 * Hosts two ticket-list tabs and a mini player, and relays mini-player events to both tabs.
 * onCreate inflates the layout, then init binds the views, sets up the toolbar, hands the shared
 * playlist manager to the mini player and builds the pager. The pager holds a LIVE and an EVENT
 * TicketListFragment, linked to the tab bar. onResume registers this activity as the mini player's
 * click, visibility and playback listener and onPause unregisters it, so events arrive only while
 * the screen is in the foreground. Each event either opens MediaPlayerActivity or tells both
 * fragments to refresh and adjust their bottom spacing.
 */
package jp.co.melvabex.glay.view.Ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.android.material.tabs.TabLayout;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.ViewPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.view.activity.BaseActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class TicketListActivity extends BaseActivity implements CustomMiniPlayerView.OnMiniPlayerClick,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener, CustomMiniPlayerView.OnPlaybackStateListener {

    /**
     * Category values passed to TicketListFragment.newInstance; the tab titles below label the
     * same two pages in the same order.
     */
    public static final String TICKET_LIVE = "live";
    public static final String TICKET_CAFE_EVENT = "cafe";

    public static final String TAB_TITLE_LIVE = "LIVE";
    public static final String TAB_TITLE_CAFE_EVENT = "EVENT";

    // Bound by TicketListActivity$$ViewBinder
    Toolbar toolbar;
    LinearLayout toolBarBack;
    ImageView logo;
    TabLayout tabLayout;
    ViewPager viewPager;
    CustomMiniPlayerView miniPlayerView;

    private ViewPagerAdapter viewPagerAdapter;
    private PlaylistManager playlistManager;

    public static Intent newIntent(Context context) {
        return new Intent(context, TicketListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        init();
    }

    /**
     * ButterKnife.bind must run first, since every later step reads the bound toolbar,
     * toolBarBack, miniPlayerView, viewPager and tabLayout fields.
     */
    public void init() {
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        setUpToolBarVisibility();
        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        setUpViewPager();
    }

    private void setUpToolBarVisibility() {
        toolBarBack.setVisibility(View.VISIBLE);
    }

    public void goBack() {
        onBackPressed();
    }

    private void setUpViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        // The order of these calls fixes the page positions: LIVE is 0 and EVENT is 1, which
        // checkToSetTracker and the notify methods depend on.
        viewPagerAdapter.addFragments(TicketListFragment.newInstance(TICKET_LIVE), TAB_TITLE_LIVE);
        viewPagerAdapter.addFragments(TicketListFragment.newInstance(TICKET_CAFE_EVENT), TAB_TITLE_CAFE_EVENT);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only page selection is handled; the tracker is set when the user lands on a tab, not
        // while a page is being scrolled.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkToSetTracker(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 reports the live screen label and 1 the cafe label, both through the same
     * tracker_ticket format string; any other position reports nothing.
     */
    private void checkToSetTracker(int position) {
        switch (position) {
            case 0:
                setTracker(getString(R.string.tracker_ticket, getString(R.string.label_screen_live)));
                break;
            case 1:
                setTracker(getString(R.string.tracker_ticket, getString(R.string.label_screen_cafe)));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setOnMiniPlayerClickListener(this);
        miniPlayerView.setOnPlaybackStateListener(this);
        // Listeners are set again on each resume because onPause removes them through
        // unRegisterListener.
        miniPlayerView.setUpPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
    }

    /**
     * Builds the MediaPlayerActivity intent from the item's position, album, title, id (cast to
     * int), group id and artwork URL. It adds the static StreamListFragment.fromSearch flag as
     * read at the moment of the click.
     */
    private void goToMusicPlayer(MediaItem item) {
        Intent activityIntent = new Intent(this, MediaPlayerActivity.class);
        activityIntent.putExtra("EXTRA_INDEX", item.getPositionInList());
        activityIntent.putExtra("GROUP_TITLE", item.getAlbum());
        activityIntent.putExtra("SONG_TITLE", item.getTitle());
        activityIntent.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        activityIntent.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        activityIntent.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        activityIntent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(activityIntent);
    }

    @Override public void onMiniPlayerClicked(MediaItem item) {
        goToMusicPlayer(item);
    }

    @Override public void onMiniPlayerShow() {
        notifyToAdd();
    }

    @Override public void onMiniPlayerHide() {
        notifyToRemove();
    }

    @Override public void onPlaybackStateChanged(PlaybackState playbackState) {
        notifyToList();
    }

    /**
     * Each notify method casts adapter positions 0 and 1 to TicketListFragment, relying on the two
     * pages added in setUpViewPager, and does nothing while no adapter exists.
     */
    private void notifyToList() {
        if (viewPagerAdapter != null) {
            ((TicketListFragment)viewPagerAdapter.getItem(0)).notifyToList();
            ((TicketListFragment)viewPagerAdapter.getItem(1)).notifyToList();
        }
    }

    /**
     * Refreshes each list and then removes its bottom offset decoration; runs when the mini player
     * hides.
     */
    private void notifyToRemove() {
        if (viewPagerAdapter != null) {
            ((TicketListFragment)viewPagerAdapter.getItem(0)).notifyToList();
            ((TicketListFragment)viewPagerAdapter.getItem(0)).notifyToRemoveDecoration();
            ((TicketListFragment)viewPagerAdapter.getItem(1)).notifyToList();
            ((TicketListFragment)viewPagerAdapter.getItem(1)).notifyToRemoveDecoration();
        }
    }

    /**
     * Same as notifyToRemove but adds the decoration; runs when the mini player appears.
     */
    private void notifyToAdd() {
        if (viewPagerAdapter != null) {
            ((TicketListFragment)viewPagerAdapter.getItem(0)).notifyToList();
            ((TicketListFragment)viewPagerAdapter.getItem(0)).notifyToAddDecoration();
            ((TicketListFragment)viewPagerAdapter.getItem(1)).notifyToList();
            ((TicketListFragment)viewPagerAdapter.getItem(1)).notifyToAddDecoration();
        }
    }
}
