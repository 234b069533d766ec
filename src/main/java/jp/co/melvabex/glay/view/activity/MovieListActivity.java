/*
 * Movie screen with a two-tab pager, the movie list at index 0 and recommended movies at index 1,
 * plus a mini player. onCreate binds views, gives the mini player the shared PlaylistManager,
 * shows the toolbar back button, registers the activity via setListener and builds the pager. The
 * selected tab index drives screen tracking both on page change and on resume. When the mini
 * player shows or hides, both fragments refresh their lists and add or remove their decoration.
 * Tapping the mini player opens MediaPlayerActivity. The reload button retries loading, and a
 * failed login check shows the reload layout again.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import jp.co.melvabex.glay.API.LoginService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.ViewPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.fragment.MovieListFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;
import jp.co.melvabex.glay.view.fragment.movie_recommended.MovieRecommendedFragment;

import rx.Observer;

public class MovieListActivity extends BaseActivity implements OnCompleteListener ,CustomMiniPlayerView.OnMiniPlayerClick , CustomMiniPlayerView.OnMiniPlayerVisibilityListener {

    /**
     * Tab titles; the order of addFragments in setUpViewPager, not these names, fixes the indexes
     * 0 and 1 that tracking and the notify methods cast against.
     */
    public static final String TAB_RECOMMENDED_MOVIE = "Recommend";
    public static final String TAB_TITLE_MOVIE = "Movie";

    Toolbar toolBar;

    TabLayout tabLayout;

    ViewPager viewPager;

    LinearLayout mainView;

    LinearLayout toolbarBackView;

    LinearLayout reloadLayout;

    ProgressBar progressMini;

    CustomMiniPlayerView miniPlayerView;

    private ViewPagerAdapter viewPagerAdapter;

    private PlaylistManager playlistManager;
    private boolean shouldSetDuration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        ButterKnife.bind(this);
        playlistManager = App.getPlaylistManager();
        // The mini player gets the manager here, before onResume calls setUpPlayer on it.
        miniPlayerView.setPlaylistManager(playlistManager);
        setUpCustomToolBar(toolBar);
        toolbarBackView.setVisibility(View.VISIBLE);
        // The activity implements OnCompleteListener, and its onNext callback starts the login
        // check.
        setListener(this);
        setUpViewPager();
    }

    private void setUpViewPager() {
        // Movie list must be added first and recommended second, because getItem(0) and getItem(1)
        // are cast to those fragment types elsewhere.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),this);
        viewPagerAdapter.addFragments(new MovieListFragment(), TAB_TITLE_MOVIE);
        viewPagerAdapter.addFragments(new MovieRecommendedFragment(), TAB_RECOMMENDED_MOVIE);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks each newly selected tab; onResume covers the page already showing,
                // because selection events do not fire for it.
                checkToSetTracker(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void goToMusicPlayer(MediaItem item) {
        Intent intent = new Intent(this, MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", item.getPositionInList());
        intent.putExtra("GROUP_TITLE", item.getAlbum());
        intent.putExtra("SONG_TITLE", item.getTitle());
        // The stream id is sent as an int extra, so the receiving activity must read it as an int.
        intent.putExtra("EXTRA_STREAM_ID", (int)item.getId());
        intent.putExtra("EXTRA_GROUP_ID",  item.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL",item.getArtworkUrl());
        intent.putExtra("from_search",StreamListFragment.fromSearch);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void goBack(){
        onBackPressed();
    }

    public void searchViewClick(){
        startActivity(SearchActivity.newIntent(this));
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void showError(String error) {
        // The error text is ignored, and any error just shows the reload layout.
        showReloadLayout();
    }

    public void reloadScreen() {
        // The layout is hidden first; loadScreen shows it again when the device is offline.
        hideReloadLayout();
        loadScreen();
    }

    @Override
    public void showLoading() {
    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void loadScreen() {
        // Without a network connection no request is made and the reload layout reappears at once.
        if (NetworkUtils.isNetwokAvailable(this)) {
            checkAppStatus();
        } else {
            hideLoading();
            showReloadLayout();
        }
    }

    @Override
    public void onNext() {
        checkLogin();
    }

    private void checkLogin() {
        // Every callback only hides loading, and only onError leads to the reload layout.
        LoginService.getInstance().isLogin().subscribe(new Observer<ApiResponseLogin>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(ApiResponseLogin loginResponse) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on each resume, matched by unRegisterListener in onPause.
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setUpPlayer();
        miniPlayerView.setOnMiniPlayerClickListener(this);
        if (viewPager != null) {
            checkToSetTracker(viewPager.getCurrentItem());
        }
    }

    private void checkToSetTracker(int currentItem) {
        // For example, position 0 formats tracker_top_screens with label_screen_movie, and
        // position 1 formats tracker_movie with label_screen_recommend. Any other position sets no
        // tracker.
        switch (currentItem){
            case 0:
                setTracker(getString(R.string.tracker_top_screens, getString(R.string.label_screen_movie)));
                break;
            case 1:
                setTracker(getString(R.string.tracker_movie, getString(R.string.label_screen_recommend)));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
    }

    private void checkCurrentTabAndNotifyList() {
        ((MovieListFragment) viewPagerAdapter.getItem(0)).notifyToList();
        ((MovieRecommendedFragment) viewPagerAdapter.getItem(1)).notifyToList();
    }

    private void notifyToRemove() {
        // If the adapter has not been built yet, the mini player visibility change is ignored.
        if (viewPagerAdapter != null) {
            ((MovieListFragment) viewPagerAdapter.getItem(0)).notifyToList();
            ((MovieListFragment) viewPagerAdapter.getItem(0)).notifyToRemoveDecoration();
            ((MovieRecommendedFragment) viewPagerAdapter.getItem(1)).notifyToList();
            ((MovieRecommendedFragment) viewPagerAdapter.getItem(1)).notifyToRemoveDecoration();
        }
    }

    private void notifyToAdd() {
        if (viewPagerAdapter != null) {
            ((MovieListFragment) viewPagerAdapter.getItem(0)).notifyToList();
            ((MovieListFragment) viewPagerAdapter.getItem(0)).notifyToAddDecoration();
            ((MovieRecommendedFragment) viewPagerAdapter.getItem(1)).notifyToList();
            ((MovieRecommendedFragment) viewPagerAdapter.getItem(1)).notifyToAddDecoration();
        }
    }

    /*
    callback from mini player
     */
    @Override
    public void onMiniPlayerClicked(MediaItem mediaItem) {
        // Opens the full player for the media item the mini player is showing.
        goToMusicPlayer(mediaItem);
    }

    @Override
    public void onMiniPlayerShow() {
        notifyToAdd();
    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemove();
    }


}
