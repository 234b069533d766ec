/*
 * Hosts the live stream player screen. It reads a stream id and product id from the launching
 * intent, reuses or adds a LivePlayerFragment in R.id.content and builds a LivePlayerPresenter
 * around that fragment and repository instances from Injection. Between onPostCreate and onDestroy
 * it listens for "from.noti.live" broadcasts and tells the fragment the stream stopped when the id
 * matches and the status is STOPPED. Back presses close the emoji view before leaving.
 */
package jp.co.melvabex.glay.livestreaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class LivePlayerActivity extends BaseActivity
{
    
    /**
     * Extra keys shared by newIntent and retrieveExtras.
     */
    private static final String EXTRA_LIVE_STREAM_ID = "extra.live.stream.id";
    private static final String EXTRA_PURCHASED_PRODUCT_ID = "extra.purchased.product.id";
    
    /**
     * These defaults are kept when the intent carries no extras.
     */
    int liveStreamId = 0;
    String productId = "";
    
    private LivePlayerFragment fragment;
    
    public static Intent newIntent(Context context, int liveStreamId, String productId)
    {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM_ID, liveStreamId);
        intent.putExtra(EXTRA_PURCHASED_PRODUCT_ID, productId);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    
        // setStatusBarColor exists only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bar));
        }
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_live_player);
        init();
    }
    
    public void init()
    {
        ButterKnife.bind(this);
        retrieveExtras();
        // After recreation the fragment manager restores the fragment, so it is found here and not
        // added twice; it keeps its original arguments.
        this.fragment = (LivePlayerFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null)
        {
            fragment = LivePlayerFragment.newInstance(liveStreamId, productId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content);
        }
    
        // A new presenter is built on every init, so a restored fragment also gets a fresh one.
        LivePlayerPresenter livePlayerPresenter = new LivePlayerPresenter(Injection.provideLiveStreamingRepository()
                , Injection.provideUserRepository()
                , Injection.provideCommentRepository()
                , Injection.provideMaliciousUserRepository()
                , Injection.provideLikeRepository()
                , Injection.provideReactionRepository()
                , Injection.provideBlockedUserRepository()
                , fragment);
    }
    
    private void retrieveExtras() {
        Bundle saveInstanceState = getIntent().getExtras();
        if (saveInstanceState != null) {
            liveStreamId = saveInstanceState.getInt(EXTRA_LIVE_STREAM_ID, 0);
            productId = saveInstanceState.getString(EXTRA_PURCHASED_PRODUCT_ID, "");
        }
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it is active for the
        // activity's whole life.
        registerReceiver(liveNotiReceiver, new IntentFilter("from.noti.live"));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(liveNotiReceiver);
    }
    
    private BroadcastReceiver liveNotiReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int stream_id = intent.getIntExtra("live.stream.id", 0);
            String status = intent.getStringExtra("live.stream.status");
            // A broadcast with id 12 and the STOPPED value stops playback only when this
            // activity's liveStreamId is also 12; a missing status never matches.
            if (stream_id == liveStreamId && status != null
                    && status.equals(Status.STOPPED.getValue())
            && fragment != null)
            {
                fragment.onLiveStreamStopped();
            }
        }
    };
    
    @Override
    public void onBackPressed()
    {
        // An open emoji view takes the back press first, and only a second press leaves the
        // activity.
        if (fragment != null && fragment.isEmojiViewOpen())
        {
            fragment.hideEmojiView();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
