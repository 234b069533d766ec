package jp.co.melvabex.glay.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.view.activity.BaseActivity;
import jp.galsanor.loco.BCLAction;
import jp.galsanor.loco.BCLBeacon;
import jp.galsanor.loco.BCLError;
import jp.galsanor.loco.BCLInitState;
import jp.galsanor.loco.BCLManagerEventListener;
import jp.galsanor.loco.BCLRegion;

/**
 * What the app does with the loco SDK's events: each sighted beacon goes to BeaconIntentService,
 * which announces a new one; entering a geofence stores the area's tag (the region id) and name
 * and tells the screen in front (BaseActivity.GEO_AT), which looks the area up and posts its
 * notification.
 */
public class LocoEventListener implements BCLManagerEventListener {

    private final Context context;

    public LocoEventListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBeaconDetected(ArrayList<BCLBeacon> beacons) {
        for (BCLBeacon beacon : beacons) {
            Intent intent = new Intent(context, BeaconIntentService.class);
            intent.putExtra(BeaconIntentService.FOUNDED_BEACON, new Beacon(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
            context.startService(intent);
        }
    }

    @Override
    public void onRegionIn(BCLRegion region) {
        if (region != null && "Geofence".equals(region.getType())) {
            ResumeDataStorage preference = new ResumeDataStorage(context);
            preference.storeGeoAreaTagId(region.getRegionId());
            preference.storeGeoAreaTagName(region.getName());
            context.sendBroadcast(new Intent(BaseActivity.GEO_AT));
        }
    }

    @Override
    public void onRegionOut(BCLRegion region) {
    }

    @Override
    public void onActionDetected(BCLAction action) {
    }

    @Override
    public void onStateChange(BCLInitState state) {
        Log.d("Loco", "state " + state);
    }

    @Override
    public void onError(BCLError error) {
        Log.w("Loco", error.getCode() + " " + error.getMessage(), error.getDetail());
    }
}
