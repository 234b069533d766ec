package jp.co.melvabex.glay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.melvabex.glay.view.activity.BaseActivity;

/**
 * Receives the beacon and geo broadcasts for the screen that registered it, while that screen is
 * in front: "beacon_discovered" sends the pending discovered beacons to the server, and "geo_at"
 * looks up the geo area just entered.
 */
public class BeaconReceiver extends BroadcastReceiver {

    private BaseActivity activity;

    public void register(BaseActivity activity) {
        this.activity = activity;
        IntentFilter filter = new IntentFilter(BaseActivity.BEACON_DISCOVERED);
        filter.addAction(BaseActivity.GEO_AT);
        activity.registerAppReceiver(this, filter);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
        activity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null) {
            return;
        }
        if (BaseActivity.BEACON_DISCOVERED.equals(intent.getAction())) {
            activity.beaconDiscover();
        } else if (BaseActivity.GEO_AT.equals(intent.getAction())) {
            activity.notifyGeoAreaAt();
        }
    }
}
