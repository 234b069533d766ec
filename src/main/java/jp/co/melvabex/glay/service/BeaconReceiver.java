package jp.co.melvabex.glay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.melvabex.glay.view.activity.BaseActivity;

/**
 * Receives the beacon and geo broadcasts for the screen that registered it: "beacon_discovered"
 * sends the pending discovered beacons to the server, and "geo_at" looks up the geo area just
 * entered. Broadcasts reaching any other context are ignored.
 */
public class BeaconReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (BaseActivity.BEACON_DISCOVERED.equals(intent.getAction())) {
            activity.beaconDiscover();
        } else if (BaseActivity.GEO_AT.equals(intent.getAction())) {
            activity.notifyGeoAreaAt();
        }
    }
}
