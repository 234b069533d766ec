/*
 * Drives the SDK's two position sensors: Bluetooth beacons through AltBeacon's BeaconManager and
 * GPS through the Android LocationManager. The uuids to range and the regions to monitor are read
 * only when the beacon service connects, so they must be set before the connection consumer is
 * bound. Ranging results, region entries and exits, and errors all flow to the one
 * LocationCallback, which must be set by then too.
 */
package jp.galsanor.loco;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The SDK's sensors: ranges the registered beacon uuids and monitors the beacon regions through
 * AltBeacon's BeaconManager (iBeacon frames), and asks the location manager for GPS updates for
 * the geofences. Results go to the callback.
 */
class BeaconLocationManager {

    /** What the sensors report. */
    interface LocationCallback {
        /** The SDK is ready to start scanning. */
        void onReady();

        void onBeaconsRanged(Collection<Beacon> beacons);

        void onRegionEnter(Region region);

        void onRegionExit(Region region);

        void onError(BCLError error);
    }

    /** Monitors regions: entries and exits go to the callback. */
    class RegionMonitor implements MonitorNotifier {

        /**
         * Adds the region to monitoredRegions before asking BeaconManager, so a RemoteException
         * from the start leaves it listed.
         */
        void addRegion(Region region) throws RemoteException {
            monitoredRegions.add(region);
            beaconManager.startMonitoringBeaconsInRegion(region);
        }

        void removeRegion(Region region) throws RemoteException {
            monitoredRegions.remove(region);
            beaconManager.stopMonitoringBeaconsInRegion(region);
        }

        @Override
        public void didEnterRegion(Region region) {
            // The region's unique id is the BCLRegion id that updateRegions gave it.
            callback.onRegionEnter(region);
        }

        @Override
        public void didExitRegion(Region region) {
            callback.onRegionExit(region);
        }

        /**
         * Inside or outside states are not passed on; only the enter and exit calls reach the
         * callback.
         */
        @Override
        public void didDetermineStateForRegion(int state, Region region) {
        }
    }

    /**
     * iBeacon layout: manufacturer code 0215 at bytes 2 to 3, then a 16-byte uuid, a 2-byte major
     * and a 2-byte minor as the three identifiers, and the measured power at byte 24.
     */
    private static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    /**
     * GPS updates come no more often than every 10 seconds and only after at least 10 metres of
     * movement.
     */
    private static final long LOCATION_INTERVAL = 10 * 1000;
    private static final float LOCATION_DISTANCE = 10;

    final Context context;
    final BeaconManager beaconManager;
    final RegionMonitor regionMonitor = new RegionMonitor();
    LocationCallback callback;
    /** One region per registered beacon uuid, ranged while scanning. */
    List<Region> rangedRegions = new ArrayList<>();
    /** The beacon regions of the master data, monitored while scanning. */
    List<Region> monitoredRegions = new ArrayList<>();
    private List<Region> regions = new ArrayList<>();
    private final LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Reads the callback field when each ranging pass arrives, so it reaches whichever callback is
     * set then.
     */
    private final RangeNotifier rangeNotifier = (beacons, region) -> callback.onBeaconsRanged(beacons);

    /** Binds the beacon service; once connected, ranges and monitors the regions set before. */
    private final BeaconConsumer connection = new BeaconConsumer() {
        @Override
        public void onBeaconServiceConnect() {
            // Removing before adding keeps a single rangeNotifier registered when the service
            // connects again.
            beaconManager.removeRangeNotifier(rangeNotifier);
            beaconManager.addRangeNotifier(rangeNotifier);
            beaconManager.addMonitorNotifier(regionMonitor);
            try {
                // Ranging starts before monitoring; a RemoteException stops both loops, so the
                // regions after it are neither ranged nor monitored, and the error goes to the
                // callback as UNKNOWN.
                for (Region region : rangedRegions) {
                    beaconManager.startRangingBeaconsInRegion(region);
                }
                for (Region region : regions) {
                    // Goes through regionMonitor so each region of the private list is also
                    // recorded in monitoredRegions.
                    regionMonitor.addRegion(region);
                }
            } catch (RemoteException e) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_UNKNOWN);
                error.setDetail(e);
                callback.onError(error);
            }
        }

        @Override
        public Context getApplicationContext() {
            return context.getApplicationContext();
        }

        @Override
        public void unbindService(ServiceConnection serviceConnection) {
            context.unbindService(serviceConnection);
        }

        // Binding and unbinding go through the context given to the constructor.
        @Override
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
            return context.bindService(intent, serviceConnection, flags);
        }
    };

    BeaconLocationManager(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
        // BeaconManager is shared across the application, so the parser added here applies to
        // every user of that instance.
        beaconManager = BeaconManager.getInstanceForApplication(context);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
    }

    BeaconConsumer getConnection() {
        return connection;
    }

    /** The beacon regions to monitor at the next bind. */
    void updateRegions(List<BCLRegion> bclRegions) {
        // A fresh list replaces the old one, so regions already being monitored keep running until
        // removed. A null major or minor matches any value: a region with major 1 and no minor
        // matches every beacon of its uuid with major 1.
        regions = new ArrayList<>();
        for (BCLRegion region : bclRegions) {
            regions.add(new Region(region.getRegionId(), Identifier.parse(region.getUuid()),
                    region.getMajor() == null ? null : Identifier.fromInt(region.getMajor()),
                    region.getMinor() == null ? null : Identifier.fromInt(region.getMinor())));
        }
    }

    /** The beacon uuids to range at the next bind. */
    void setBeaconUuids(List<String> uuids) {
        rangedRegions = new ArrayList<>();
        for (String uuid : uuids) {
            // The uuid doubles as the region's unique id; null major and minor make it range every
            // beacon of that uuid.
            rangedRegions.add(new Region(uuid, Identifier.parse(uuid), null, null));
        }
    }

    /** GPS updates to the listener; without the location permission, an error instead. */
    void startLocationUpdates(LocationListener listener) {
        // Stopping first leaves at most one listener registered; a missing permission therefore
        // also ends any earlier updates.
        stopLocationUpdates();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(new BCLError(BCLErrorCode.BCLERROR_LOCATIONINFO));
            return;
        }
        locationListener = listener;
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, listener);
    }

    void stopLocationUpdates() {
        // Does nothing when no listener is registered, so repeated calls are harmless.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
