/*
 * Hosts the main tabbed screen: a toolbar, a ViewPager of three fragment tabs linked to a
 * TabLayout, a reload panel and a mini player backed by the app-wide PlaylistManager. onCreate
 * inflates and binds the views, sets up the toolbar and pager, and registers a receiver for
 * "from.login" that onDestroy unregisters. onResume attaches the mini player callbacks and onPause
 * releases them. Mini player visibility and playback changes fan out to every tab fragment so
 * their lists refresh and add or remove decoration. A static OnPageFinishedListener is called
 * after a login broadcast and after logout.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.android.material.tabs.TabLayout;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.API.LoginService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.adapter.ViewPagerAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.fragment.PlaylistFragment;
import jp.co.melvabex.glay.view.fragment.RecommendsListFragment;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;
import jp.co.melvabex.glay.view.fragment.TopFragment;

import rx.Observer;
import rx.Subscriber;

public class TabLayoutActivity extends BaseActivity
        implements OnCompleteListener, CustomMiniPlayerView.OnMiniPlayerClick,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener,
        CustomMiniPlayerView.OnPlaybackStateListener {

    /**
     * Tab labels; setUpViewPager passes Music, Playlist and Recommend in that tab order.
     */
    public static final String TAB_TITLE_PLAYLIST = "Playlist";
    public static String TAB_TITLE_HOME = "Home";
    public static final String TAB_TITLE_MUSIC = "Music";
    public static final String TAB_TITLE_MOVIE = "Movie";
    public static final String TAB_TITLE_RECOMMEND = "Recommend";

    /**
     * Static, so one listener is shared by every instance and outlives any single activity; set
     * through setOnPageFinishedListener and called by loginStatusReceiver and the logout dialog's
     * OK button.
     */
    private static OnPageFinishedListener onPageFinishedListener;

    // Views are bound by TabLayoutActivity$$ViewBinder
    Toolbar toolBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout mainView;
    LinearLayout toolbarBackView;
    LinearLayout reloadLayout;

    /**
     * Receives the shared PlaylistManager in onCreate before onResume calls setUpPlayer on it.
     */
    CustomMiniPlayerView miniPlayerView;

    private Dialog loadingDialog;
    private ViewPagerAdapter viewPagerAdapter;

    private PlaylistManager playlistManager;
    private ResumeDataStorage preference;
    private boolean shouldSetDuration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, since the binder's required lookups
        // fail when an id is absent from the view tree.
        setContentView(R.layout.activity_tab_layout);
        ButterKnife.bind(this);
        preference = new ResumeDataStorage(this);

        playlistManager = App.getPlaylistManager();
        miniPlayerView.setPlaylistManager(playlistManager);
        setUpCustomToolBar();
        setListener(this);
        setUpViewPager();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(this.loginStatusReceiver, new IntentFilter("from.login"));
    }

    @Override
    public void onMiniPlayerShow() {
        notifyToAdd();
    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemove();
    }

    private void stopPlayback() {
        stopService(new Intent(this, MediaService.class));
    }

    @Override
    public void onMiniPlayerClicked(MediaItem item) {
        goToMusicPlayer(item);
    }

    /**
     * Passes the playlist's current position plus the item's metadata; the item id is narrowed to
     * int, so only its low 32 bits reach the player screen.
     */
    private void goToMusicPlayer(MediaItem item) {
        Intent intent = new Intent(TabLayoutActivity.this, MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", playlistManager.getCurrentPosition());
        intent.putExtra("GROUP_TITLE", item.getAlbum());
        intent.putExtra("SONG_TITLE", item.getTitle());
        intent.putExtra("EXTRA_STREAM_ID", (int) item.getId());
        intent.putExtra("EXTRA_GROUP_ID", item.getGroupId());
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", item.getArtworkUrl());
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void setUpCustomToolBar() {

        toolbarBackView.setVisibility(View.VISIBLE);

        // From API 21 the status bar is made translucent, so the toolbar is padded down by the
        // status bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        setSupportActionBar(toolBar);
        // Title, logo and home icon are hidden so only the layout's own toolbar views show.
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Runs on the toolbarBack click; because onBackPressed is overridden to finish, back always
     * closes this activity.
     */
    public void goBack() {
        onBackPressed();
    }

    // search screenを開く
    public void searchViewClick(){
        this.startActivity(SearchActivity.newIntent(this));
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * The order of addFragments fixes positions 0, 1 and 2, which checkToSetTracker and the notify
     * methods depend on.
     */
    private void setUpViewPager() {

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), TabLayoutActivity.this);
        viewPagerAdapter.addFragments(new TopFragment(), TAB_TITLE_MUSIC);
        viewPagerAdapter.addFragments(new PlaylistFragment(), TAB_TITLE_PLAYLIST);
        viewPagerAdapter.addFragments(new RecommendsListFragment(), TAB_TITLE_RECOMMEND);

        // With three pages, a limit of 3 keeps every page around while another is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(viewPagerAdapter);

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
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Maps a page index to a tracker name: for example, index 1 formats tracker_top_screens with
     * the playlist label, while index 2 uses tracker_music instead; any other index sets nothing.
     */
    private void checkToSetTracker(int position) {
        switch (position) {
            case 0:
                setTracker(getString(R.string.tracker_top_screens, getString(R.string.label_screen_music)));
                break;

            case 1:
                setTracker(getString(R.string.tracker_top_screens, getString(R.string.label_screen_playlist)));
                break;

            case 2:
                setTracker(getString(R.string.tracker_music, getString(R.string.label_screen_recommend)));
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // The null check covers the case where no dialog was created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The message is ignored; any error just shows the reload panel so the user can retry.
     */
    @Override
    public void showError(String error) {
        showReloadLayout();
    }

    /**
     * Runs on the btnReload click: hides the panel, then retries loading.
     */
    public void reloadScreen(){
        hideReloadLayout();
        loadScreen();
    }

    /**
     * With a connection the work goes to checkAppStatus; without one, loading is hidden and the
     * reload panel comes back for another retry.
     */
    private void loadScreen() {
        if (NetworkUtils.isNetwokAvailable(this)) {     // インターネッワーク通信可の時
            checkAppStatus();
        } else {                        // インターネッワーク通信不可の時
            hideLoading();
            showReloadLayout();
        }
    }

    public void showReloadLayout(){
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext() {
        // Completion callback from OnCompleteListener; it moves on to checking the login status.
        checkLogin();
    }

    /**
     * Every callback hides loading, but only an error shows the reload panel; the login response
     * itself is not inspected here.
     */
    private void checkLogin() {
        LoginService.getInstance().isLogin().subscribe(new Observer<ApiResponseLogin>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(ApiResponseLogin apiResponseLogin) {
                hideLoading();
            }
        });
    }

    /**
     * A response shows the completion dialog only when deleted equals 1, while an error shows it
     * as well, so the local session is cleared on failure too.
     */
    private void logoutFromServer() {
        LoginService.getInstance().logout().subscribe(new Subscriber<ApiResponseLogin>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showLogoutComplete();
            }

            @Override
            public void onNext(ApiResponseLogin response) {
                if (response.getData().getDeleted() == 1) {
                    showLogoutComplete();
                }
            }
        });
    }

    /**
     * Clears the session and its request headers before the dialog appears; OK then notifies the
     * static page listener.
     */
    private void showLogoutComplete() {
        removeSessionIDRequestHeader();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        alertBuilder.setMessage(R.string.label_logout_complete)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onPageFinishedListener.onPageFinished();
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();


    }

    /**
     * Removes the session id header from both REST adapters so later requests are sent without a
     * session.
     */
    private void removeSessionIDRequestHeader() {
        App.getApplication().clearSession();
        FanStreamingRestAdapter.provideFanStreamingHeaders().removeExtraHeader("X-Fanstreaming-Session-Id");
        HiStreamingRestAdapter.provideHiStreamingHeaders().removeExtraHeader("X-Histreaming-Session-Id");
        Log.d("Extra Header", "Removed");
    }

    /**
     * Receives the "from.login" broadcast registered in onCreate and forwards it to the static
     * page listener.
     */
    BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPageFinishedListener.onPageFinished();
        }
    };

    /**
     * Mini player callbacks are attached on every resume because onPause unregisters them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setOnMiniPlayerClickListener(this);
        miniPlayerView.setOnPlaybackStateListener(this);

        miniPlayerView.setUpPlayer();
        // onPageSelected does not fire on resume, so the current page is reported to the tracker
        // here.
        checkToSetTracker(viewPager.getCurrentItem());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginStatusReceiver);
    }

    /**
     * The listener stays set until replaced, across activity instances.
     */
    public static void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }


    @Override
    protected void onPause() {
        super.onPause();
        miniPlayerView.unRegisterListener();
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    /**
     * Casts each page by position, so the types here must match the order in setUpViewPager;
     * reordering tabs without updating these casts throws ClassCastException.
     */
    private void notifyToList() {
        if (viewPagerAdapter != null) {
            ((TopFragment) viewPagerAdapter.getItem(0)).notifyToList();
            ((PlaylistFragment) viewPagerAdapter.getItem(1)).notifyToList();
            ((RecommendsListFragment) viewPagerAdapter.getItem(2)).notifyToList();
        }
    }

    /**
     * Runs when the mini player hides: each tab refreshes its list and then removes its
     * decoration.
     */
    private void notifyToRemove() {
        if (viewPagerAdapter != null) {
            ((TopFragment) viewPagerAdapter.getItem(0)).notifyToList();
            ((TopFragment) viewPagerAdapter.getItem(0)).notifyToRemoveDecoration();
            ((PlaylistFragment) viewPagerAdapter.getItem(1)).notifyToList();
            ((PlaylistFragment) viewPagerAdapter.getItem(1)).notifyToRemoveDecoration();
            ((RecommendsListFragment) viewPagerAdapter.getItem(2)).notifyToList();
            ((RecommendsListFragment) viewPagerAdapter.getItem(2)).notifyToRemoveDecoration();
        }
    }

    /**
     * Runs when the mini player shows: each tab refreshes its list and then adds its decoration.
     */
    private void notifyToAdd() {
        if (viewPagerAdapter != null) {
            ((TopFragment) viewPagerAdapter.getItem(0)).notifyToList();
            ((TopFragment) viewPagerAdapter.getItem(0)).notifyToAddDecoration();
            ((PlaylistFragment) viewPagerAdapter.getItem(1)).notifyToList();
            ((PlaylistFragment) viewPagerAdapter.getItem(1)).notifyToAddDecoration();
            ((RecommendsListFragment) viewPagerAdapter.getItem(2)).notifyToList();
            ((RecommendsListFragment) viewPagerAdapter.getItem(2)).notifyToAddDecoration();
        }
    }

    /**
     * Any playback state change refreshes the lists of all three tabs.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        notifyToList();
    }

}
