/*
 * Shows LiveStreamDetailFragment for one live stream, whose id comes in through the intent that
 * newIntent builds. init binds the views, sets up the toolbar, reuses or adds the fragment in
 * R.id.content, and attaches a new LiveStreamDetailPresenter to it. A receiver registered in
 * onPostCreate and unregistered in onDestroy passes status broadcasts for this stream on to the
 * fragment.
 */
package jp.co.melvabex.glay.livestreaming.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class LiveStreamDetailActivity extends BaseActivity {

    private static final String EXTRA_LIVE_STREAM_ID = "extra.live.stream.id";
    private LiveStreamDetailFragment fragment;
    private int liveStreamId;

    public static Intent newIntent(Context context, int liveStreamId) {
        Intent intent = new Intent(context, LiveStreamDetailActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM_ID, liveStreamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_detail);
        init();
    }

    private void extractExtras() {
        liveStreamId = getIntent().getIntExtra(EXTRA_LIVE_STREAM_ID, 0);
    }

    public void init() {
        // Binding must come first, because toolbar and toolBarBack stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        extractExtras();
        // After recreation the fragment manager still holds the earlier fragment, so that one is
        // reused rather than a second being added; a new presenter is built for it either way.
        fragment = (LiveStreamDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = LiveStreamDetailFragment.newInstance(liveStreamId);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.content);
        }
        new LiveStreamDetailPresenter(Injection.provideLiveStreamingRepository(),
                Injection.provideProductPurchaseRepository(),
                fragment);
    }

    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.toolbarBack)
    LinearLayout toolBarBack;

    @OnClick(R.id.toolbarBack)
    public void goBack() {
        onBackPressed();
    }

    private BroadcastReceiver liveNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int liveId = intent.getIntExtra("live.stream.id", 0);
            String status = intent.getStringExtra("live.stream.status");
            // Broadcasts for other streams are ignored. If the activity got no id extra,
            // liveStreamId is 0, and only broadcasts with id 0 or with no id extra match.
            if (liveId == liveStreamId) {
                if (fragment != null) {
                    fragment.onLiveStreamUpdated(status);
                }
            }
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the receiver active for the whole
        // life of the activity, including while it is in the background.
        registerReceiver(liveNotiReceiver, new IntentFilter("from.noti.live"));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(liveNotiReceiver);

    }
}
