// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Keeps Wi-Fi up while a network stream plays (needs the WAKE_LOCK permission).
 */
public class MediaWifiLock {
    private final WifiManager.WifiLock wifiLock;

    public MediaWifiLock(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "playlistcore:wifi_lock");
        wifiLock.setReferenceCounted(false);
    }

    public void acquire() {
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public void release() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
