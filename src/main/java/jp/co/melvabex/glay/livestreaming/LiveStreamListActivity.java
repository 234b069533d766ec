/*
 * Hosts the live stream list screen. onCreate inflates the layout and calls init, which binds
 * views, shows the toolbar back button, attaches or reuses the list fragment and builds its
 * presenter. A receiver, registered in onPostCreate and removed in onDestroy, reacts to the
 * "from.noti.live" action by sending a package-restricted "from.noti.live.back" broadcast and
 * refreshing the fragment. It chooses between a notification and a full reload from isPaused,
 * which onPause and onResume keep current.
 */
package jp.co.melvabex.glay.livestreaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class LiveStreamListActivity extends BaseActivity {

    private LiveStreamListFragment fragment;
    /**
     * True between onPause and onResume; the receiver reads it to pick how to refresh.
     */
    private boolean isPaused = false;

    Toolbar toolbar;
    LinearLayout toolBarBack;
    public static Intent newIntent(Context context) {
        return new Intent(context, LiveStreamListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_list);
        init();
    }

    /**
     * Initialize activity
     */
    public void init() {
        // Binding must come first, because toolbar and toolBarBack are null until it runs.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        // Get Fragment
        fragment = (LiveStreamListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After a configuration change the fragment manager restores the fragment into
        // R.id.content, so a new one is added only on first creation.
        if (fragment == null) {
            // Create fragment
            fragment = LiveStreamListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.content
            );
        }
        // Create the presenter
        new LiveStreamListPresenter(
                this,
                Injection.provideFCARepository(),
                Injection.providePlanRepository(),
                fragment);

    }

    public void goBack() {
        onBackPressed();
    }

    private BroadcastReceiver liveNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setPackage limits delivery of this broadcast to receivers in this app.
            sendBroadcast(new Intent("from.noti.live.back").setPackage(getPackageName()));
            intent.getIntExtra("live.stream.id", 0);
            intent.getStringExtra("live.stream.status");

            if (fragment != null) {
                // While paused, reload the list; otherwise only notify the update.
                if (!isPaused) {
                    fragment.notifyInformationUpdated();
                } else {
                    fragment.getLiveStreamList();
                }
            }
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Listens for the "from.noti.live" action once, from creation until onDestroy.
        registerReceiver(liveNotiReceiver, new IntentFilter("from.noti.live"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onPostCreate; unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        unregisterReceiver(liveNotiReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }
}
