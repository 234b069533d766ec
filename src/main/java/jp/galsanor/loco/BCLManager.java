/*
 * Runs a beacon and geofence SDK lifecycle: an API key is authorized through BCLNetworkManager,
 * the returned clusters, beacons, regions and parameters are checked and saved through
 * LocoDatabase on Realm, and scanning is started through BeaconLocationManager plus GPS checks
 * from a LocationListener. Scan, region and location callbacks turn detections into listener
 * events, interval-throttled action triggers and stored beacon, battery and region logs, while
 * addEventLog stores caller-supplied key/value entries. Handler-driven runnables publish stored
 * logs over MQTT, and rows are deleted only when the network callback acknowledges the batch whose
 * ids were recorded. State is mostly static and shared across instances; the expected order is
 * construct, setListener, initWithApiKey, then onAuthResult and onStateChange drive scanning, log
 * schedules and periodic master-data re-authorization, and terminateService tears everything down.
 */
package jp.galsanor.loco;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for connectivity changes through the broadcast receiver registered in the public
 * constructor, which is given this object as its NetworkStateListener; onOnLine and onOffLine only
 * record the result in netWorkState. Nearly every field is static, so all instances share one set
 * of lists, handlers, listener and init state, and constructing a second instance resets the
 * shared lists and handlers.
 */
public class BCLManager implements BCLNetworkManager.NetworkConnectionInfo.NetworkStateListener {



    /**
     * Opened in the public constructor only while still null, so the Realm configuration is built
     * once per process; most reads go through static LocoDatabase methods, while trimming,
     * deletion and a few loads use this instance.
     */
    private static LocoDatabase dbManager;
    private static BCLNetworkManager networkManager;
    /**
     * Self-rescheduling task created by checkUpdateMasterData; kept in a field so scanStart and
     * onAuthResult can cancel it with removeCallbacks and post it again.
     */
    private Runnable updateMasterDataRunnable;
    /**
     * Each log runnable is rebuilt by its post method and stored here so onAuthResult can cancel
     * the previous chain before a new one is posted.
     */
    private Runnable regionlogRunnable;
    private Runnable devicelogRunnable;
    private Runnable beaconlogRunnable;
    private Runnable batterylogRunnable;
    private Runnable eventlogRunnable;
    private static BeaconLocationManager locationManager;

    /**
     * Filled by authJsonParse from the server payload and then written to the database in
     * onAuthResult; the public getters read the database rather than these lists.
     */
    private static ArrayList<BCLRegion> bclRegions;
    private static ArrayList<BCLCluster> bclClusters;
    private static ArrayList<BCLBeacon> bclBeacons;
    private static LocoParamEntry bclLocoParams;
    /**
     * Known beacons seen in the latest ranging pass, nearest first; cleared at the start of each
     * pass and handed to onBeaconDetected.
     */
    private static ArrayList<BCLBeacon> bclScanBeacons;
    /**
     * Batch buffer for one battery-log send; emptied after each publish attempt and again when a
     * battery send fails.
     */
    private static ArrayList<BatteryLogEntry> bclSendBatteryLogs;
    /**
     * The first known beacon of the most recent ranging pass that matched one; a pass with no
     * known beacon leaves the previous value in place.
     */
    private static BCLBeacon nearestBeacon;


    /**
     * In-memory beacon logs for one ranging pass, saved to the database in a single call at the
     * end of the pass.
     */
    private static ArrayList<BeaconLogEntry> bclBeaconLogs;


    /**
     * Shared lifecycle state, written through setInitState and also directly in
     * mNetWorkCallBack.onStateChange; checkState, scanStart and onAuthResult all branch on it.
     */
    private static BCLInitState state = BCLInitState.UNINITIALIZE;

    private static Context appContext = null;
    private static String mApiKey;
    private static Boolean mAutoScan;
    private String bundleId;

    /**
     * Copied from initWithApiKey; onReady starts scanning only when it is true.
     */
    private Boolean autoScanFlg = false;
    /**
     * True while an auth result is handled as a master-data update of an already initialized SDK
     * rather than a first initialization; onAuthResult sets it and scanStart reads it to pick its
     * path.
     */
    private Boolean mUpdateflg = false;
    /**
     * Set when onAuthResult stopped an active scan to replace the data, so the update path calls
     * scanStart again afterwards.
     */
    private Boolean mScanningflg = false;
    /**
     * Marks that the current authorization came from scanStart, so the auth result resumes
     * scanning and the periodic update instead of leaving them stopped.
     */
    private Boolean mScanStartExcuteflg = false;

    private static Handler beaconLogHandler;
    private static Handler batteryLogHandler;
    private static Handler eventLogHandler;
    private static Handler regionLogHandler;
    private static Handler deviceLogHandler;
    private static Handler updateMasterDataHandler;

    /**
     * Buffer limits are row counts used when trimming stored logs; the intervals below are in
     * milliseconds, since the setters multiply seconds by 1000 and the getters divide by 1000.
     */
    private static int beaconLogsLimit = BCLConfig.BEACONLOGSLIMIT.intValue;
    private static int batteryLogsLimit = BCLConfig.BATTERYLOGSLIMIT.intValue;
    private static int eventLogsLimit = BCLConfig.EVENTLOGSLIMIT.intValue;
    private static int regionLogsLimit = BCLConfig.REGIONLOGSLIMIT.intValue;
    private static int sendBeaconLogsInterval = BCLConfig.BEACONLOGSINTERVAL.intValue;
    private static int sendBatteryLogsInterval = BCLConfig.BATTERYLOGSINTERVAL.intValue;
    private static int sendEventLogsInterval = BCLConfig.EVENTLOGSINTERVAL.intValue;
    private static int sendRegionLogsInterval = BCLConfig.REGIONLOGSINTERVAL.intValue;

    /**
     * Ids of the rows in the latest batch sent per log type; onLogAcknowledged deletes exactly
     * these rows, so a row leaves the database only after its batch is acknowledged. Each run of a
     * post method replaces its list.
     */
    private static List<String> sendbeaconlogsIds;
    private static List<String> sendbatterylogsIds;
    private static List<String> sendeventlogsIds;
    private static List<String> sendregionlogsIds;


    private BCLNetworkManager.NetworkConnectionInfo receiver;
    /**
     * Last state reported by the connectivity receiver; it starts false, so before any broadcast
     * initWithApiKey relies on the direct availability check.
     */
    private static Boolean netWorkState = false;
    /**
     * Geofence regions currently entered, used so gpsLocationChanged fires one enter and one exit
     * per crossing rather than on every fix.
     */
    private static ArrayList<BCLRegion> inGpsReagions = new ArrayList<>();
    /**
     * Static, so a listener set through one instance receives events from all of them; most
     * callbacks check it for null before use.
     */
    private static BCLManagerEventListener mListener = null;
    private static LocationListener locationListener;
    /**
     * Partial wake lock, acquired in the public constructor and released in terminateService.
     */
    private PowerManager.WakeLock  wakeLock;

    /**
     * Builds the shared collaborators and empty state; scanning and log sending start only after
     * initWithApiKey and a successful auth result. The Handlers below are created without a Looper
     * argument, so this must run on a thread that has a Looper.
     */
    public BCLManager(Context context){
        this.appContext = context;
        this.bundleId = context.getPackageName();
        networkManager = new BCLNetworkManager();

        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Loco");
        }
        // The lock stays held until terminateService releases it, keeping the CPU running while
        // the screen may be off.
        this.wakeLock.acquire();

        // Forwards each GPS fix to gpsLocationChanged; the provider status callbacks are left
        // empty. The listener is passed to BeaconLocationManager.startLocationUpdates once
        // geofences are stored.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                gpsLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };


        // Created only on first construction and then reused, since the field is static.
        if (locationManager == null) {
            locationManager = new BeaconLocationManager(appContext, (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE));
        }

        // Reset on every construction, so a second instance discards whatever the first had parsed
        // or scanned.
        bclRegions = new ArrayList<>();
        bclClusters = new ArrayList<>();
        bclBeacons = new ArrayList<>();
        bclScanBeacons = new ArrayList<>();
        bclBeaconLogs = new ArrayList<>();

        // These five Handlers bind to the calling thread's Looper, so their log runnables run on
        // that thread; the master-data handler always uses the main Looper.
        beaconLogHandler = new Handler();
        batteryLogHandler = new Handler();
        eventLogHandler = new Handler();
        regionLogHandler = new Handler();
        deviceLogHandler = new Handler();
        updateMasterDataHandler = new Handler(Looper.getMainLooper());
        nearestBeacon = new BCLBeacon();
        bclSendBatteryLogs = new ArrayList<>();

        // Registered for the connectivity broadcast and unregistered in terminateService; the
        // receiver reports back through onOnLine and onOffLine.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new BCLNetworkManager.NetworkConnectionInfo(this);
        appContext.registerReceiver(receiver, filter);


        // Realm.init and the configuration run only for the first instance; schema version 3 with
        // LocoMigration lets an existing locoV2.realm file written with an older schema be
        // migrated when opened.
        if (dbManager == null) {
            Realm.init(appContext);
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(3)
                    .migration(new LocoMigration())
                    .name("locoV2.realm")
                    .build();
            dbManager = new LocoDatabase(config, appContext);
        }

        // Notifies a listener that may already be set from an earlier instance, since mListener is
        // static.
        setInitState(BCLInitState.UNINITIALIZE);


    }

    /**
     * Takes the network, database and location collaborators from the caller instead of building
     * them, and binds every handler to the main Looper. It does not acquire a wake lock, create
     * locationListener, register the connectivity receiver or initialize Realm.
     */
    BCLManager(BCLNetworkManager netManager, LocoDatabase database, BeaconLocationManager beaconlocationmanager, Context context) {
        this.networkManager = netManager;
        this.dbManager = database;
        this.locationManager = beaconlocationmanager;
        this.appContext = context;

        bclRegions = new ArrayList<>();
        bclClusters = new ArrayList<>();
        bclBeacons = new ArrayList<>();
        bclScanBeacons = new ArrayList<>();
        bclBeaconLogs = new ArrayList<>();

        beaconLogHandler = new Handler(Looper.getMainLooper());
        batteryLogHandler = new Handler(Looper.getMainLooper());
        eventLogHandler = new Handler(Looper.getMainLooper());
        regionLogHandler = new Handler(Looper.getMainLooper());
        deviceLogHandler = new Handler(Looper.getMainLooper());
        updateMasterDataHandler = new Handler(Looper.getMainLooper());
        nearestBeacon = new BCLBeacon();
        bclSendBatteryLogs = new ArrayList<>();

    }

    private void setBundleId(String value){
        this.bundleId = value;
    }

    /**
     * Returns true once at least getInterval() seconds have passed since the action last fired.
     * Example: an interval of 60 and a saved time of 1000 give false at 1059 and true at 1060.
     */
    private Boolean checkActionInterval(BCLAction action) {

        long savedTime = dbManager.findActionTimestamp(action.getActionId());

        long current = System.currentTimeMillis() /1000L;

        return (current - savedTime) >= action.getInterval();
    }

    private Boolean checkBatteryLevelLogingInterval(long timestamp) {
        long current = System.currentTimeMillis() /1000L;

        return ((current - timestamp) > BCLConfig.BATTERYINFOUPDATEINTERVAL.intValue) ? true : false;
    }

    /**
     * Returns false only after reporting an error to the listener: BLUETHOOTHENABLE when the
     * adapter exists but is off, BLUETHOOTHSUPPORT when the device has no adapter.
     */
    private boolean checkBlueTooth(){
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BCLError error;
        if(adapter != null){
            // Without a listener the check passes even when Bluetooth is off
            if(adapter.isEnabled() || mListener == null) {
                return true;
            }
            error = new BCLError(BCLErrorCode.BCLERROR_BLUETHOOTHENABLE);
        }else{
            if (mListener == null) {
                return true;
            }
            error = new BCLError(BCLErrorCode.BCLERROR_BLUETHOOTHSUPPORT);
        }
        mListener.onError(error);
        return false;
    }

    /**
     * An action is valid when id and name are non-null and every params entry has a non-null key
     * and value. JSONObject.get throws for an absent key, so a missing field reports
     * JSONPARSEACTION and returns false rather than passing.
     */
    private Boolean checkJsonAction(JSONObject reaction) {
        Boolean flag = true;
        try {
            if (reaction.get("id") == JSONObject.NULL || reaction.get("name") == JSONObject.NULL) {
                flag = false;
            } else {
                // Every params entry is checked; the flag can only drop to false, never come back.
                for (int i = 0; i < reaction.getJSONArray("params").length(); i++) {
                    if (reaction.getJSONArray("params").getJSONObject(i).get("key") == JSONObject.NULL || reaction.getJSONArray("params").getJSONObject(i).get("value") == JSONObject.NULL) {
                        flag = false;
                    }
                }
            }
        } catch (JSONException e) {
            if (mListener != null) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEACTION);
                error.setDetail(e);
                mListener.onError(error);
            }
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Both mqttCert and mqttKey must be present and non-null; onAuthResult later reads them to
     * open the MQTT connection.
     */
    private Boolean checkJsonAuth(JSONObject jsonAuth) {
        Boolean flag = true;
        try {
            if (jsonAuth.get("mqttCert") == JSONObject.NULL) {
                flag = false;
            } else if (jsonAuth.get("mqttKey") == JSONObject.NULL) {
                flag = false;
            }
            return flag;

        } catch (JSONException e) {
            if (mListener != null) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEDATA);
                error.setDetail(e);
                mListener.onError(error);
            }
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Checks the seven fields in order and stops at the first null one; an absent field throws and
     * reports JSONPARSEBEACON.
     */
    private Boolean checkJsonBeacon(JSONObject event) {
        Boolean flag = true;
        try {
            if (event.get("id") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("name") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("uuid") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("major") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("minor") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("local_name") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("module_id") == JSONObject.NULL) {
                flag = false;
            }
            return flag;

        } catch (JSONException e) {
            if (mListener != null) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEBEACON);
                error.setDetail(e);
                mListener.onError(error);
            }

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requires id, name and tag; an absent key is reported as JSONPARSECLUSTER.
     */
    private Boolean checkJsonCluster(JSONObject jsonCluster) {
        Boolean flag = true;
        try {
            if (jsonCluster.get("id") == JSONObject.NULL) {
                flag = false;
            } else if (jsonCluster.get("name") == JSONObject.NULL) {
                flag = false;
            } else if (jsonCluster.get("tag") == JSONObject.NULL) {
                flag = false;
            }
            return flag;

        } catch (JSONException e) {
            if (mListener != null) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSECLUSTER);
                error.setDetail(e);
                mListener.onError(error);
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Validates the common fields, then the fields for the region type, then every in and out
     * action. The later checks still run after a common field was null, so the result can only
     * drop to false; "in" and "out" must both exist as arrays or the JSONException path returns
     * false.
     */
    private Boolean checkJsonRegion(JSONObject event) {
        Boolean flag = true;
        try {
            if (event.get("id") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("type") == JSONObject.NULL) {
                flag = false;
            } else if (event.get("name") == JSONObject.NULL) {
                flag = false;
            }
            // A type other than "Beacon" or "Geofence" gets no type-specific check; a null type
            // compares unequal to both strings.
            if (event.get("type").equals("Beacon")) {
                if (event.get("uuid") == JSONObject.NULL) {
                    flag = false;
                } else if (event.get("major") == JSONObject.NULL) {
                    flag = false;
                } else if (event.get("minor") == JSONObject.NULL) {
                    flag = false;
                }
            } else if (event.get("type").equals("Geofence")) {
                if (event.get("latitude") == JSONObject.NULL) {
                    flag = false;
                } else if (event.get("longitude") == JSONObject.NULL) {
                    flag = false;
                } else if (event.get("radius") == JSONObject.NULL) {
                    flag = false;
                }
            }

            // The first invalid action ends validation with false; checkJsonAction has already
            // reported any parse error.
            for (int i = 0; i < event.getJSONArray("in").length(); i++) {
                if(checkJsonAction(event.getJSONArray("in").getJSONObject(i)) == false) {
                    return false;
                }

            }
            for (int k = 0; k < event.getJSONArray("out").length(); k++) {
                if(checkJsonAction(event.getJSONArray("out").getJSONObject(k)) == false){
                    return false;
                }
            }
            return flag;

        } catch (JSONException e) {
            if (mListener != null) {
                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEREGION);
                error.setDetail(e);
                mListener.onError(error);
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Initialization may start only from UNINITIALIZE or NETWORKERROR; from any other state
     * initWithApiKey returns without doing anything.
     */
    private Boolean checkState(){
        boolean flag = false;
        if(state == BCLInitState.UNINITIALIZE || state== BCLInitState.NETWORKERROR){
            flag = true;
        }
        return flag;
    }

    /**
     * Schedules a re-authorization in update mode every UPDATEMASTERDATAINTERVAL milliseconds,
     * starting one interval from now. The result arrives in onAuthResult, which treats it as an
     * update because the SDK is already initialized or scanning.
     */
    private void checkUpdateMasterData(){
        updateMasterDataRunnable = new Runnable() {
            @Override
            public void run() {
                // Offline runs skip the request but still reschedule, so the cycle survives
                // network loss.
                if(BCLNetworkManager.isNetworkAvailable(appContext)){
                    authorizedAppKey(mApiKey, BCLConfig.AUTHMODEUPDATE.stringValue, bundleId);
                }
                // Removing before reposting keeps a single pending copy even if scanStart or
                // onAuthResult posted the runnable as well.
                updateMasterDataHandler.removeCallbacks(updateMasterDataRunnable);
                updateMasterDataHandler.postDelayed(updateMasterDataRunnable,BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);

            }
        };
        updateMasterDataHandler.postDelayed(updateMasterDataRunnable,BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);
    }

    /**
     * Fires only when a listener exists; each action whose interval has passed is delivered and
     * its timestamp saved, which throttles repeats across ranging passes.
     */
    private void getBeaconAction(BCLBeacon beacon) {
        if (mListener != null)
            for (BCLAction action : beacon.getActions()) {
                if (checkActionInterval(action)) {
                    mListener.onActionDetected(action);
                    LocoDatabase.updateActionTimestamp(action.getActionId());
                }
            }
        }

     /**
      * Missing major or minor identifiers are passed to findRegionWithMinor as null; each
      * in-action whose interval has passed is delivered and its timestamp saved.
      */
     private void getRegionInAction(Region region) {
        Integer major;
        Integer minor;
        if (region.getId2() != null) {
            major = region.getId2().toInt();
        } else {
            major = null;
        }
        if (region.getId3() != null) {
            minor = region.getId3().toInt();
        } else {
            minor = null;
        }

        // The caller in onRegionEnter has already looked up the region for its own event; this
        // lookup drives only the actions.
        BCLRegion bclRegion = LocoDatabase.findRegionWithMinor(region.getId1().toString(), major, minor);

        if (bclRegion != null)
            for (BCLAction action : bclRegion.getInAction()) {
                if (checkActionInterval(action)) {
                    mListener.onActionDetected(action);
                    LocoDatabase.updateActionTimestamp(action.getActionId());
                }
            }
    }

    private void getRegionOutAction(Region region) {
        Integer major;
        Integer minor;
        if (region.getId2() != null) {
            major = region.getId2().toInt();
        } else {
            major = null;
        }
        if (region.getId3() != null) {
            minor = region.getId3().toInt();
        } else {
            minor = null;
        }

        BCLRegion bclRegion = LocoDatabase.findRegionWithMinor(region.getId1().toString(), major, minor);
        if (bclRegion != null)
            for (BCLAction action : bclRegion.getOutAction()) {
                if (checkActionInterval(action)) {
                    mListener.onActionDetected(action);
                    LocoDatabase.updateActionTimestamp(action.getActionId());
                }
            }
    }

    /**
     * Replaces bclLocoParams with a new LocoParamEntry built from the payload and the previous
     * params, only when the MQTT credentials are present. Returns false when they are missing,
     * when no params exist afterwards, or when the constructor throws, reporting JSONPARSEDATA in
     * the last two cases; checkJsonAuth reports its own parse errors.
     */
    private boolean setAuthData(JSONObject payload) {
            Boolean flag = true;
            try {
                if (checkJsonAuth(payload) == true) {
                    bclLocoParams = new LocoParamEntry(payload, bclLocoParams);
                }else{
                    flag = false;
                }

                // Also reached after a failed credential check: if params were never loaded,
                // bclLocoParams is still null here.
                if(bclLocoParams == null){
                    if(mListener != null){
                        BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEDATA);
                        mListener.onError(error);
                    }
                    flag = false;
                }


            }catch (Exception e){
                if (mListener != null) {
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEDATA);
                    error.setDetail(e);
                    mListener.onError(error);
                }
                flag = false;
            }
            return flag;

    }

    /**
     * Only buffers the entry; onBeaconsRanged saves the whole pass at once. The RSSI is stored as
     * text and the timestamp in seconds.
     */
    private void setBeaconLogsArray(Beacon dArg, String id) {

        BeaconLogEntry beaconLogEntry = new BeaconLogEntry();
        beaconLogEntry.id = UUID.randomUUID().toString();
        beaconLogEntry.beaconId = id;
        beaconLogEntry.rssi = String.valueOf(dArg.getRssi());
        beaconLogEntry.timestamp = System.currentTimeMillis() / 1000L;

        bclBeaconLogs.add(beaconLogEntry);

    }

    /**
     * Rebuilds bclClusters from the payload and appends each cluster's beacons both to bclBeacons
     * and to the cluster. The first invalid cluster or beacon returns false at once, leaving
     * bclClusters holding the clusters parsed before it.
     */
    private boolean setClusterData(JSONArray clusters) {
            Boolean flag = true;
            bclClusters.clear();
            try {
                for (int t = 0; t < clusters.length(); t++) {
                    ArrayList<BCLBeacon> beacons = new ArrayList<>();
                    if (checkJsonCluster(clusters.getJSONObject(t)) == true) {
                        BCLCluster cluster = new BCLCluster(clusters.getJSONObject(t));
                        // A cluster whose "beacons" value is not an array is kept without beacons
                        // rather than rejected.
                        if (clusters.getJSONObject(t).get("beacons") instanceof  JSONArray){
                            JSONArray ja = clusters.getJSONObject(t).getJSONArray("beacons");
                        for(int s = 0; s < ja.length(); s++){
                            if(checkJsonBeacon(ja.getJSONObject(s)) == true) {
                                BCLBeacon beacon = new BCLBeacon(ja.getJSONObject(s));
                                bclBeacons.add(beacon);
                                beacons.add(beacon);
                            }else{
                                return false;
                            }
                        }
                        cluster.setBeacons(beacons);
                        }
                        if(bclClusters != null) {
                            bclClusters.add(cluster);
                        }else{
                            if(mListener != null){
                                BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSECLUSTER);
                                mListener.onError(error);
                            }
                            flag = false;
                        }


                    }else{
                        return false;
                    }

                }
            }catch (Exception e){
                if (mListener != null) {
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSECLUSTER);
                    error.setDetail(e);
                    mListener.onError(error);
                }
                e.printStackTrace();
                flag = false;
            }
            return flag;

    }

    /**
     * Applies the stored server settings through the deprecated setters, so each value is clamped
     * and an out-of-range one reports an error; null fields leave the current value. Intervals
     * arrive in seconds.
     */
    private void setLogSettings(){
        LocoParamEntry locoParamEntry = LocoDatabase.loadLocoParam();
        if(locoParamEntry.beaconLogInterval !=null)
            setBeaconLogInterval(locoParamEntry.beaconLogInterval);
        if(locoParamEntry.eventLogInterval !=null)
            setEventLogInterval(locoParamEntry.eventLogInterval);
        if(locoParamEntry.regionLogInterval !=null)
            setRegionLogInterval(locoParamEntry.regionLogInterval);
        if(locoParamEntry.beaconLogBufferSize !=null)
            setBeaconLogBufferSize(locoParamEntry.beaconLogBufferSize);
        if(locoParamEntry.eventLogBufferSize !=null)
            setEventLogBufferSize(locoParamEntry.eventLogBufferSize);
        if(locoParamEntry.regionLogBufferSize !=null)
            setRegionLogBufferSize(locoParamEntry.regionLogBufferSize);
    }

    /**
     * Rebuilds bclRegions; the first region failing checkJsonRegion returns false, keeping only
     * the regions before it.
     */
    private boolean setRegionData(JSONArray regions) {
            Boolean flag = true;
            bclRegions.clear();
            try {
                for (int r = 0; r < regions.length(); r++) {
                    if (checkJsonRegion(regions.getJSONObject(r)) == true) {
                        BCLRegion region = new BCLRegion(regions.getJSONObject(r));
                        bclRegions.add(region);
                    }else{
                        return false;
                    }
                }
            }catch (Exception e){
                if (mListener != null) {
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSEREGION);
                    error.setDetail(e);
                    mListener.onError(error);
                }
                e.printStackTrace();
                flag = false;
            }
            return flag;

    }

    /**
     * Saves one region transition, "1" on entry and "0" on exit as the callers pass it, then trims
     * the stored region logs to regionLogsLimit. The try-with-resources closes the Realm instance
     * after the transaction has committed or rolled back.
     */
    private void  setRegionLog(final BCLRegion region, final String state){
        RegionLogEntry entry = new RegionLogEntry();
        entry.id = UUID.randomUUID().toString();
        entry.regionId = region.getRegionId();
        entry.state = state;
        entry.timestamp = System.currentTimeMillis() / 1000L;
        LocoDatabase.saveRegionLog(entry);

        // Trim the stored region logs to the configured limit
        final LocoDatabase database = dbManager;
        final int limit = regionLogsLimit;
        try (Realm dbInstance = Realm.getInstance(LocoDatabase.configuration)) {
            dbInstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    new RegionLogTrimTransaction(database, limit).execute(realm);
                }
            });
        }
    }


    /**
     * Sorts a copy by estimated distance, nearest first, leaving the library's collection
     * unchanged. Example: distances 2.5, 0.8 and 1.2 come out as 0.8, 1.2, 2.5.
     */
    private static Collection<Beacon> sortScanBeacons(Collection<Beacon> beaconCol){
        ArrayList<Beacon> lisArray = new ArrayList<>(beaconCol);
        Collections.sort(lisArray, new Comparator<Beacon>() {
            @Override
            public int compare(Beacon b1, Beacon b2) {
                Double n1 = b1.getDistance();
                Double n2 = b2.getDistance();
                if(n1 > n2){
                    return  1;
                } else if(n1.equals(n2)) {
                    return  0;
                }else{
                    return  -1;
                }
            }
        });
        return lisArray;
    }

    /**
     * Reads the fourth identifier as hex text, splits it into length-prefixed records, and takes a
     * battery byte from the third record when it carries the expected header. Logging is throttled
     * per beacon by BATTERYINFOUPDATEINTERVAL; each database step runs only if the one before
     * returned no error, and the first error goes to the listener.
     */
    private void updateBeaconBatteryInfo(Beacon beacon , String id) {
        String rawData = String.valueOf(beacon.getIdentifier(3));
        // The first two characters are dropped before parsing; a shorter string becomes empty and
        // the loop below does not run.
        rawData = rawData.length() >= 2 ? rawData.substring(2) : "";
        ArrayList<String> eachData = new ArrayList<>();
        int length = rawData.length();
        int index = 0;
        // Each record starts with a one-byte length L and spans L more bytes, so it takes (L+1)*2
        // hex characters and the record kept is the 2*L characters after the length. Example:
        // "0201AB03FF0011" yields "01AB" (L=2, end 6) then "FF0011" (L=3, end 14).
        while (length > 0 && rawData.length() >= index + 2) {
            long i = Long.parseLong(rawData.substring(index, index + 2), 16);
            if (i != 0) {
                // A length that runs past the end of the text, or a zero length byte, ends parsing
                // and keeps the records already read.
                int end = index + ((int) i + 1) * 2;
                if (end > rawData.length()) {
                    break;
                }
                eachData.add(rawData.substring(index + 2, end));
                index = end;
            } else {
                break;
            }
        }

        int batt = 0;
        // Fewer than three records means neither the last-seen time nor a battery log is written.
        if (eachData.size() > 2) {

            String serviceData = eachData.get(2);
            // At least 20 hex characters are needed to read the byte at characters 18 and 19; a
            // third record without this header is still logged, with battery level 0.
            if (serviceData.length() >= 20 && serviceData.substring(0, 2).equals("16") && serviceData.substring(2, 6).equals("0dd0")) {
                // 電池残量は1byteなので16進数→10進数に変換
                batt = (int) Long.parseLong(serviceData.substring(18, 20), 16);

            }
            // A null stored timestamp logs immediately; otherwise the stored time must be older
            // than the interval.
            Long dt = LocoDatabase.findBeaconTimestamp(id);
            if (dt == null || checkBatteryLevelLogingInterval(dt)) {
                // The last-seen update also records the RSSI; the battery log is written only
                // after it succeeds.
                BCLError trasactionError = LocoDatabase.updateBeaconLastSeen(beacon.getRssi(), id);
                if(trasactionError == null){
                    BatteryLogEntry batteryLogEntry = new BatteryLogEntry();
                    batteryLogEntry.id = UUID.randomUUID().toString();
                    batteryLogEntry.beaconId = id;
                    batteryLogEntry.batteryLevel = batt;
                    batteryLogEntry.timestamp = System.currentTimeMillis()/1000L;
                    trasactionError = LocoDatabase.saveBatteryLog(batteryLogEntry);
                    if(trasactionError == null){
                        // Trimming keeps the stored battery logs within batteryLogsLimit rows.
                        trasactionError = dbManager.trimBatteryLogs(batteryLogsLimit);
                        if (trasactionError != null) {
                            if(mListener != null){
                                mListener.onError(trasactionError);
                            }
                        }
                    }else{

                        if(mListener != null){
                            mListener.onError(trasactionError);
                        }
                    }
                }else{
                    if(mListener != null){
                        mListener.onError(trasactionError);
                    }
                }
            }
        }

    }

    /**
     * Replaces all master data inside one Realm transaction: clear, then clusters, regions and
     * params, each only if the previous step returned no error, with true passed as their flag
     * argument.
     */
    private BCLError updateMasterData(ArrayList<BCLCluster> bclClusters, ArrayList<BCLRegion> bclRegions, LocoParamEntry locoParams) {
        Realm dbInstance = Realm.getInstance(LocoDatabase.configuration);
        dbInstance.beginTransaction();
        BCLError error = null;
        error = LocoDatabase.clearAllData(true);

        if (error == null) {
            error = LocoDatabase.saveClusters(bclClusters, true);
        }

        if (error == null) {
            error = LocoDatabase.saveRegions(bclRegions, true);
        }
        if (error == null) {
            error = LocoDatabase.saveLocoParam(locoParams, true);
        }

        // On the same thread Realm.getInstance returns the cached instance, so this one sees the
        // transaction begun above; it commits when every step succeeded and cancels otherwise.
        // Both references are closed because Realm counts each getInstance call.
        Realm dbInstance1 = Realm.getInstance(LocoDatabase.configuration);

        Boolean inTransaction = dbInstance1.isInTransaction();
        if(error == null){
            if (inTransaction) {
                dbInstance1.commitTransaction();
            }
        }else{
            if (inTransaction) {
                dbInstance1.cancelTransaction();
            }
        }
        dbInstance1.close();
        dbInstance.close();

        return error;
    }

    /**
     * Stores one event log and returns false when the key or value had to be cut to
     * EVENTLOGKEYLIMIT or EVENTLOGVALUELIMIT characters; the entry is saved either way. Save or
     * trim errors go to the listener and do not change the result.
     */
    public boolean addEventLog(final String key, final String value) {
        Boolean good;
        String newKey = key;
        String newValue = value;
        // Example: with a key limit of 5, "abcdefg" is saved as "abcde" and the method returns
        // false.
        if (key.length() > BCLConfig.EVENTLOGKEYLIMIT.intValue) {
            newKey = key.substring(BCLConfig.BCLZERO.intValue, BCLConfig.EVENTLOGKEYLIMIT.intValue);
            good = false;
        } else {
            good = true;
        }
        if (value.length() > BCLConfig.EVENTLOGVALUELIMIT.intValue) {
            newValue = value.substring(BCLConfig.BCLZERO.intValue, BCLConfig.EVENTLOGVALUELIMIT.intValue);
            good = false;
        }
        EventLogEntry entry = new EventLogEntry();
        entry.id = UUID.randomUUID().toString();
        entry.label = "";
        entry.key = newKey;
        entry.value = newValue;
        entry.timestamp = System.currentTimeMillis() / 1000L;
        // After a successful save the event logs are trimmed to eventLogsLimit rows.
        BCLError trasactionError = LocoDatabase.saveEventLog(entry);

        if(trasactionError == null) {
            trasactionError = dbManager.trimEventLogs(eventLogsLimit);
            if(trasactionError != null) {
                if(mListener != null) {
                    mListener.onError(trasactionError);
                }
            }
        }else{
            if(mListener != null) {
                mListener.onError(trasactionError);
            }
        }

        return good;
    }


    /**
     * Accepts only a response whose code is 200, then fills params, clusters and regions in that
     * order, skipping the rest once a step fails. Any other code reports BCLERROR_APISERVER with
     * the server's message; a missing code, payload, clusters or regions key reports
     * BCLERROR_JSONPARSE. The parsed data is only in memory here; onAuthResult persists it.
     */
    boolean authJsonParse(String auth){
            Boolean flag = true;
            try {
                JSONObject jsonObject = new JSONObject(auth);
                if(jsonObject.getInt("code") == 200){
                    JSONObject payload = jsonObject.getJSONObject("payload");
                    if(setAuthData(payload) == false){
                        flag = false;
                    }
                    if(flag == true) {
                        if (setClusterData(payload.getJSONArray("clusters")) == false) {
                            flag = false;
                        }
                    }
                    if(flag == true) {
                        if (setRegionData(payload.getJSONArray("regions")) == false) {
                            flag = false;
                        }
                    }


                }else {
                    if (mListener != null) {
                        BCLError error = new BCLError(BCLErrorCode.BCLERROR_APISERVER);
                        error.setDetail(new Throwable(jsonObject.getString("message")));
                        mListener.onError(error);
                    }
                    flag = false;

                }
            }catch (JSONException e) {
                if (mListener != null) {
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSE);
                    error.setDetail(e);
                    mListener.onError(error);
                }
                e.printStackTrace();
                flag = false;
            }
            new StringBuilder("authJsonParse=").append(flag);
            return flag;
    }

    /**
     * Sends an authorization request in the given mode with 120-second read and connect timeouts.
     * A stored device id means the stored auth token is sent; otherwise a new random device id is
     * set on the in-memory params and an empty token is sent. The response arrives on
     * mNetWorkCallBack.onAuthResult.
     */
    void authorizedAppKey(String key, String mode, String bundle) {
        final OkHttpClient client = new OkHttpClient().newBuilder()
            .readTimeout(120000, TimeUnit.MILLISECONDS)
            .connectTimeout(120000, TimeUnit.MILLISECONDS)
            .build();
        bclLocoParams = LocoDatabase.loadLocoParam();
        if(bclLocoParams.deviceId != null){
            networkManager.authorize(mNetWorkCallBack,key,bclLocoParams.authToken,client, HttpUrl.parse("https://api.example/api/initialize"),mode,bundle);
        }else{
            // The new id lives only in bclLocoParams until onAuthResult saves the params.
            bclLocoParams.deviceId = UUID.randomUUID().toString();
            networkManager.authorize(mNetWorkCallBack,key,"",client, HttpUrl.parse("https://api.example/api/initialize"),mode,bundle);
        }
    }

    /**
     * Each getter reads the database, so results reflect the last saved master data, not a parse
     * in progress.
     */
    public ArrayList<BCLAction> getActions() {
        return LocoDatabase.loadActions();
    }

    @Deprecated
    public int getBeaconLogBufferSize() {
        return beaconLogsLimit;
    }

    /**
     * Converts the stored milliseconds back to seconds with integer division; 90500 ms returns 90.
     */
    @Deprecated
    public int getBeaconLogInterval() {
        return sendBeaconLogsInterval /1000;
    }

    public ArrayList<BCLBeacon> getBeacons(){
        return LocoDatabase.loadBeacons();
    }

    public ArrayList<BCLCluster> getClusters() {
        return LocoDatabase.loadClusters();

    }

    /**
     * Null until params have been loaded by authorizedAppKey or set by setAuthData.
     */
    public String getDeviceId() {
        return (bclLocoParams != null && bclLocoParams.deviceId !=null) ? bclLocoParams.deviceId:null;
    }

    @Deprecated
    public int getEventLogBufferSize() {
        return eventLogsLimit;
    }
    @Deprecated
    public int getEventLogInterval() {
        return sendEventLogsInterval /1000;
    }

    /**
     * Delivers the region's in-actions whose interval has passed and stamps them;
     * gpsLocationChanged calls it only when a listener exists.
     */
    void getGpsRegionInAction(BCLRegion region) {

        if (region != null)
            for (BCLAction action : region.getInAction()) {
                if (checkActionInterval(action)) {
                    mListener.onActionDetected(action);
                    LocoDatabase.updateActionTimestamp(action.getActionId());
                }
            }
    }

    /**
     * Same throttled delivery for the region's out-actions.
     */
    void getGpsRegionOutAction(BCLRegion region) {

        if (region != null)
            for (BCLAction action : region.getOutAction()) {
                if (checkActionInterval(action)) {
                    mListener.onActionDetected(action);
                    LocoDatabase.updateActionTimestamp(action.getActionId());
                }
            }
    }

    public BCLManagerEventListener getListener() {
        return mListener;
    }

    /**
     * Reads the nearest beacon of the last pass that matched a known beacon, or the empty
     * placeholder set in the constructor.
     */
    public String getNearestBeaconId(){
        return nearestBeacon.getBeaconId();
    }

    @Deprecated
    public int getRegionLogBufferSize() {
        return regionLogsLimit;
    }

    @Deprecated
    public int getRegionLogInterval() {
        return sendRegionLogsInterval /1000;
    }

    public ArrayList<BCLRegion> getRegions(){ return LocoDatabase.loadRegions();  }

    public BCLInitState getState() {
        return state;

    }

    /**
     * Checks every stored Geofence region against the fix; regions are reloaded from the database
     * on each call. A region counts as entered when the distance is within its radius, inclusive:
     * with radius 100, 100.0 m is inside and 100.1 m outside. Entries and exits are detected
     * against inGpsReagions, so staying inside or outside produces no further events.
     */
    void gpsLocationChanged(Location location) {
        float[] distance = new float[3];
        ArrayList<BCLRegion> gpsRegions = LocoDatabase.loadRegions();
        for (BCLRegion region : gpsRegions) {
            if (region.getType().equals("Geofence")) {
                // distanceBetween writes the distance in meters to distance[0]; the array has room
                // for the bearings it may also write.
                Location.distanceBetween(region.getLatitude(), region.getLongitude(), location.getLatitude(), location.getLongitude(), distance);


                new StringBuilder("Lat="+region.getLatitude());
                new StringBuilder("Lng="+region.getLongitude());
                new StringBuilder("RealLat="+location.getLatitude());
                new StringBuilder("RealLng="+location.getLongitude());
                new StringBuilder("distance="+distance[0]);
                // 受信した緯度経度とジオフェンスの半径から、ジオフェンスのエリア内か外かを判定
                if(distance[0] <= region.getRadius()) {
                    Boolean flag = true;
                     // Skips regions already recorded as entered.
                     for(BCLRegion bclRegion : inGpsReagions){

                         if (bclRegion.getRegionId().equals(region.getRegionId())) {
                             flag = false;
                             break;
                         }

                     }
                     // Membership and the "1" log are recorded even with no listener, so a
                     // listener set later gets no entry event for a region already inside.
                     if(flag == true) {
                         if(mListener != null) {
                             mListener.onRegionIn(region);

                             if (region.getInAction() != null && region.getInAction().size() > 0) {
                                 getGpsRegionInAction(region);
                             }
                         }
                         inGpsReagions.add(region);
                         setRegionLog(region, "1");
                     }
                } else {
                    // Only regions recorded as entered can produce an exit; an exit removes the
                    // region and logs "0".
                    if(inGpsReagions.size() > 0) {
                        for (int i = 0; i < inGpsReagions.size(); i++) {
                            BCLRegion bclRegion = inGpsReagions.get(i);
                            if (bclRegion.getRegionId().equals(region.getRegionId())) {
                                if(mListener != null) {
                                    mListener.onRegionOut(region);
                                    if (region.getOutAction() != null && region.getOutAction().size() > 0) {
                                        getGpsRegionOutAction(region);
                                    }
                                }
                                inGpsReagions.remove(bclRegion);
                                setRegionLog(region, "0");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Translates BeaconLocationManager events into listener calls, action triggers and stored
     * logs; onStateChange installs it on the location manager before calling onReady.
     */
    private BeaconLocationManager.LocationCallback mLocationCallback = new BeaconLocationManager.LocationCallback() {

        @Override
        public void onReady() {
            // Scanning starts here automatically only if initWithApiKey asked for it; otherwise
            // the app calls scanStart.
            if(autoScanFlg) {
                setRegions();
            }
        }

        @Override
        public void onBeaconsRanged(Collection<Beacon> beacons) {
            // Marks the first known beacon in distance order, which becomes nearestBeacon.
            Boolean first = true;
            Collection<Beacon> sortedBeacons = sortScanBeacons(beacons);

            if(mListener != null) {
                // Both lists are per pass: the scan list feeds onBeaconDetected and the log list
                // is saved in one call below.
                bclScanBeacons.clear();
                bclBeaconLogs.clear();
                for (Beacon beacon : sortedBeacons) {

                    // Beacons are matched to stored beacons by UUID, major and minor; unknown
                    // beacons are ignored.
                    BCLBeacon bclBeacon = LocoDatabase.findBeacon(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt());
                    if (bclBeacon != null) {
                        if (!bclBeacon.getBeaconId().equals("")) {
                            // The stored record is overwritten with the live identifiers, RSSI and
                            // transmit power before it is reported.
                            bclBeacon.setUuid(beacon.getId1().toString());
                            bclBeacon.setMajor(beacon.getId2().toInt());
                            bclBeacon.setMinor(beacon.getId3().toInt());
                            bclBeacon.setRssi(beacon.getRssi());
                            bclBeacon.setTxPower(beacon.getTxPower());
                            bclScanBeacons.add(bclBeacon);
                            if(first){
                                nearestBeacon = bclBeacon;
                                first = false;
                            }
                            // Only beacons carrying actions go through the interval check.
                            if ( bclBeacon.getActions().size() > 0) {

                                getBeaconAction(bclBeacon);

                            }
                            setBeaconLogsArray(beacon,bclBeacon.getBeaconId());

                            updateBeaconBatteryInfo(beacon, bclBeacon.getBeaconId());

                        }
                    }
                }
                // The pass's logs are saved together, then the table is trimmed to
                // beaconLogsLimit; errors go to the listener.
                if(bclBeaconLogs != null){
                    BCLError error = null;
                    error = LocoDatabase.saveBeaconLogs(bclBeaconLogs);
                    if(error == null){
                        error = dbManager.trimBeaconLogs(beaconLogsLimit);
                        if (error != null) {
                            if(mListener != null){
                                mListener.onError(error);
                            }
                        }
                    }else{
                        if(mListener != null){
                            mListener.onError(error);
                        }
                    }

                }
                // Called on every pass, with an empty list when no known beacon was seen.
                if(mListener != null) {
                    mListener.onBeaconDetected(bclScanBeacons);
                }
            }else {
                // Without a listener nothing is reported, but the pass's logs are still saved and
                // trimmed.
                bclScanBeacons.clear();
                bclBeaconLogs.clear();
                for (Beacon beacon : sortScanBeacons(beacons)) {
                    BCLBeacon bclBeacon = LocoDatabase.findBeacon(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt());
                    if (bclBeacon != null) {
                        if (!bclBeacon.getBeaconId().equals("")) {
                            setBeaconLogsArray(beacon,bclBeacon.getBeaconId());
                            updateBeaconBatteryInfo(beacon, bclBeacon.getBeaconId());
                        }
                    }
                }
                // Save and trim errors are dropped here, and trimming runs only after a successful
                // save.
                if (LocoDatabase.saveBeaconLogs(bclBeaconLogs) == null) {
                    dbManager.trimBeaconLogs(beaconLogsLimit);
                }
            }

        }

        @Override
        public void onError(BCLError error) {
            if(mListener != null){
                mListener.onError(error);
            }
        }

        // Looks the region up by whichever identifiers the monitored region carries: UUID alone,
        // UUID and major, or UUID, major and minor. Nothing happens without a listener, including
        // the region log.
        @Override
        public void onRegionEnter(Region region) {
            new StringBuilder("RegionIn").append(region.getId1().toString());
            if(mListener != null){
                BCLRegion bclRegion;
                if(region.getId2() == null){
                    bclRegion = LocoDatabase.findRegionByUuid(region.getId1().toString());
                }else{
                    if(region.getId3() == null) {
                        bclRegion = LocoDatabase.findRegion(region.getId1().toString(), region.getId2().toInt());
                    }else{
                        bclRegion = LocoDatabase.findRegionWithMinor(region.getId1().toString(), region.getId2().toInt(),region.getId3().toInt());
                    }

                }
                mListener.onRegionIn(bclRegion);
                // Actions use their own lookup in getRegionInAction; the log row uses the region
                // found here.
                getRegionInAction(region);
                setRegionLog(bclRegion, "1");
            }
        }


        // Mirror of onRegionEnter: reports onRegionOut, fires out-actions and logs "0", again only
        // with a listener.
        @Override
        public void onRegionExit(Region region) {
            new StringBuilder("RegionOut").append(region.getId1().toString());
            if(mListener != null){
                BCLRegion bclRegion;
                if(region.getId2() == null){
                    bclRegion = LocoDatabase.findRegionByUuid(region.getId1().toString());
                }else{
                    if(region.getId3() == null) {
                        bclRegion = LocoDatabase.findRegion(region.getId1().toString(), region.getId2().toInt());
                    }else{
                        bclRegion = LocoDatabase.findRegionWithMinor(region.getId1().toString(), region.getId2().toInt(),region.getId3().toInt());
                    }
                }
                mListener.onRegionOut(bclRegion);
                getRegionOutAction(region);
                setRegionLog(bclRegion, "0");
            }
        }
    };

    /**
     * Starts the first authorization. The key and autoScan flag are kept in statics because later
     * update-mode authorizations reuse the key. It proceeds only from UNINITIALIZE or
     * NETWORKERROR, when online and when checkBlueTooth passes; the result is handled in
     * mNetWorkCallBack.onAuthResult.
     */
    public void initWithApiKey(String apiKey, Boolean autoScan) {

        mApiKey = apiKey;
        mAutoScan = autoScan;

        if(checkState()) {
            // Online if the receiver last reported so or a direct check says the network is
            // available.
            if ((netWorkState != null && netWorkState) || BCLNetworkManager.isNetworkAvailable(appContext)) {
                // When Bluetooth fails the check, the state stays as it was and no request is
                // sent.
                if(checkBlueTooth()) {
                    if(!(state == BCLInitState.INITIALIZED) || !(state == BCLInitState.SCANNING)) {
                        // onReady reads this flag later to decide whether to call setRegions.
                        autoScanFlg = autoScan;
                        setInitState(BCLInitState.INITIALIZING);

                        if (apiKey != null && apiKey.length() > 0) {
                            authorizedAppKey(apiKey, BCLConfig.AUTHMODEINITIALIZE.stringValue, bundleId);
                        } else {
                            // A null or empty key passes through ERROR and back to UNINITIALIZE,
                            // so the listener sees both states and a new call can retry.
                            setInitState(BCLInitState.ERROR);
                            if (mListener != null) {
                                BCLError error = new BCLError(BCLErrorCode.BCLERROR_APIKEYNOTFOUND);
                                mListener.onError(error);
                            }
                            setInitState(BCLInitState.UNINITIALIZE);
                        }

                    }
                }
            }else{
                // NETWORKERROR is accepted by checkState, so calling initWithApiKey again once
                // online retries.
                setInitState(BCLInitState.NETWORKERROR);
                if(mListener != null){
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_OFFLINE);
                    mListener.onError(error);
                }
            }
        }
    }

    @Override
    public void onOffLine() {
        // Only records the state; nothing running is stopped.
        netWorkState = false;
    }

    @Override
    public void onOnLine() {
        netWorkState = true;
    }

    /**
     * Starts a chain that every sendBatteryLogsInterval milliseconds publishes up to 1000 stored
     * battery logs on the "battery_log" topic with QoS 1, not retained. The rows stay in the
     * database until onLogAcknowledged deletes them by the ids gathered here, so an unsent batch
     * is read again on the next run. The chain ends when terminateService nulls the handler.
     */
    void postBatteryLogs(final String devise){
        batterylogRunnable = new Runnable() {
            @Override
            public void run() {
                if(BCLNetworkManager.isNetworkAvailable(appContext)){

                    ArrayList<BatteryLogEntry> batteryLogEntry;
                    batteryLogEntry = LocoDatabase.loadBatteryLogs();

                    new StringBuilder("getBatteryLogsCnt = ").append(batteryLogEntry.size());
                    sendbatterylogsIds = new ArrayList<>();
                    for(BatteryLogEntry entry : batteryLogEntry){
                        bclSendBatteryLogs.add(entry);
                        sendbatterylogsIds.add(entry.id);
                        // The cap is checked after adding, so a batch holds at most 1000 entries.
                        if(bclSendBatteryLogs.size() >= 1000){
                            break;
                        }
                    }



                    // Publishing also needs a live network and a connected MQTT client; otherwise
                    // the batch is dropped from memory and read again from the database next time.
                    if(bclSendBatteryLogs.size()>0) {
                        new StringBuilder("SendBatteryLogs = ").append(bclSendBatteryLogs.size());
                        BCLNetworkManager manager = networkManager;
                        if (manager.mqttClient != null) {
                            try {
                                if (BCLNetworkManager.isNetworkAvailable(appContext) && manager.mqttClient.isConnected()) {
                                    JSONObject json = manager.buildBatteryLogJson(appContext, bclSendBatteryLogs, devise);
                                    if (json != null) {
                                        manager.mqttClient.publish("battery_log", json.toString().getBytes(), 1, false, manager, manager.batteryLogListener);
                                    }
                                }
                            } catch (MqttException e) {
                                e.printStackTrace();
                                BCLError error = new BCLError(BCLErrorCode.BCLERROR_MQTTSENDBATTERYLOG);
                                error.setDetail(e);
                                manager.callback.onError(error);
                            }
                        }
                        // Cleared right after the publish call is issued, without waiting for
                        // delivery.
                        bclSendBatteryLogs.clear();
                    }

                }
                // Rescheduling reads the current interval each time, so a changed interval applies
                // after the wait already pending.
                if(batteryLogHandler != null) {
                    batteryLogHandler.removeCallbacks(batterylogRunnable);
                    batteryLogHandler.postDelayed(batterylogRunnable, sendBatteryLogsInterval);
                }
            }
        };
        batteryLogHandler.postDelayed(batterylogRunnable,sendBatteryLogsInterval);
    }

    /**
     * Starts a chain that every sendBeaconLogsInterval publishes up to 1000 stored beacon logs on
     * "beacon_log". When the params' beaconLogFlag is true, entries are thinned to the newest per
     * beacon in each interval-wide time bucket. Every scanned entry's id is recorded, including
     * those thinned out, so one acknowledgement deletes them all.
     */
    void postBeaconLogs(final String deviceId) {



        beaconlogRunnable = new Runnable() {
            @Override
            public void run() {
                if (BCLNetworkManager.isNetworkAvailable(appContext)) {

                    if(dbManager != null) {

                        ArrayList<BeaconLogEntry> beaconLogEntry = LocoDatabase.loadBeaconLogs();
                        new StringBuilder("getBeaconLogsCnt = ").append(beaconLogEntry.size());

                        ArrayList<BeaconLogEntry> bclBeaconLogs2 = new ArrayList<>();

                        sendbeaconlogsIds = new ArrayList<>();


                        // timeBucket is the start of the current bucket and intervalSeconds its
                        // end, both in seconds.
                        long timeBucket = 0;
                        long intervalSeconds = 0;
                        BeaconLogEntry logEntry;

                        for(int i = 0;i < beaconLogEntry.size() ;i++){
                            BeaconLogEntry entry = beaconLogEntry.get(i);

                                logEntry = new BeaconLogEntry();
                                logEntry.beaconId = entry.beaconId;
                                logEntry.rssi = entry.rssi;
                                logEntry.timestamp = entry.timestamp;


                                sendbeaconlogsIds.add(entry.id);
                            if(bclLocoParams.beaconLogFlag != null) {
                                if (bclLocoParams.beaconLogFlag == true) {
                                    // Keep only the newest entry per beacon within each interval bucket
                                    if (i == 0) {
                                        timeBucket = logEntry.timestamp;
                                        // Trace with a 60-second interval and entries oldest
                                        // first: A at 100 opens bucket 100 to 160; A at 130
                                        // replaces it; A at 170 opens bucket 160 to 220 and is
                                        // added beside A at 130; B at 175 is added. Sent: A130,
                                        // A170, B175.
                                        intervalSeconds = logEntry.timestamp + (sendBeaconLogsInterval/1000);
                                    }
                                    // The bucket moves forward one interval when an entry reaches
                                    // its end.
                                    if (logEntry.timestamp >= intervalSeconds) {
                                        timeBucket = intervalSeconds;
                                        intervalSeconds = intervalSeconds + (sendBeaconLogsInterval/1000);
                                    }

                                    for (int t = 0; t < bclBeaconLogs2.size(); t++) {
                                        BeaconLogEntry existBeaconLog = bclBeaconLogs2.get(t);
                                        if (existBeaconLog.beaconId.equals(logEntry.beaconId)) {
                                            // An earlier entry for the same beacon is replaced
                                            // only if it falls inside the current bucket and is
                                            // older; entries from earlier buckets stay.
                                            if (timeBucket <= existBeaconLog.timestamp && existBeaconLog.timestamp < logEntry.timestamp) {
                                                bclBeaconLogs2.remove(t);
                                                break;
                                            }
                                        }
                                    }

                                    bclBeaconLogs2.add(logEntry);
                                }else {
                                    bclBeaconLogs2.add(logEntry);
                                }
                            }else{
                                bclBeaconLogs2.add(logEntry);
                            }

                            // Counts kept entries, so thinning lets more than 1000 stored rows be
                            // scanned in one run.
                            if (bclBeaconLogs2.size() >= 1000) {
                                break;
                            }

                        }


                        if (bclBeaconLogs2.size() > 0) {
                            new StringBuilder("sendBclBeaconLogsCnt: ").append(bclBeaconLogs2.size());
                            BCLNetworkManager manager = networkManager;
                            if (manager.mqttClient != null) {
                                try {
                                    if (BCLNetworkManager.isNetworkAvailable(appContext) && manager.mqttClient.isConnected()) {
                                        JSONObject json = manager.buildBeaconLogJson(appContext, bclBeaconLogs2, deviceId);
                                        if (json != null) {
                                            manager.mqttClient.publish("beacon_log", json.toString().getBytes(), 1, false, manager, manager.beaconLogListener);
                                        }
                                    }
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_MQTTSENDBEACONLOG);
                                    error.setDetail(e);
                                    manager.callback.onError(error);
                                }
                            }
                        }



                    }
                }
                if (beaconLogHandler != null) {
                    beaconLogHandler.removeCallbacks(beaconlogRunnable);
                    beaconLogHandler.postDelayed(beaconlogRunnable, sendBeaconLogsInterval);
                }
            }
        };
        beaconLogHandler.postDelayed(beaconlogRunnable,sendBeaconLogsInterval);
    }

    /**
     * Posts once, with no delay and no rescheduling, so the device status goes out on "device_log"
     * a single time per call. Location permission and Bluetooth state are sent as "1"/"0" strings
     * and the time in seconds; a failed publish reaches onSendFailure with the "device" topic
     * through the listener assigned below.
     */
    void postDeviceLog(final String devise){

        devicelogRunnable = new Runnable() {
            @Override
            public void run() {
                if(BCLNetworkManager.isNetworkAvailable(appContext)) {
                    String location = "0";
                    // Only fine location permission is checked.
                    int permission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        location = "1";
                    }

                    String bt = "0";
                    BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
                    if(adp != null) {
                        if (adp.isEnabled()) {
                            bt = "1";
                        }
                    }

                    Map<String, Object> deviceInfoMap = new HashMap<>();
                    deviceInfoMap.put("o", "Android");                              // OS名
                    deviceInfoMap.put("ov", Build.VERSION.RELEASE);                 // OSバージョン
                    deviceInfoMap.put("sv", BCLConfig.SDK_VERSION.stringValue);     // SDKバージョン
                    deviceInfoMap.put("m", Build.MODEL);                            // モデル名
                    deviceInfoMap.put("lo", location);                      // 位置情報取得可否
                    deviceInfoMap.put("bl", bt);                        // bluetooth 1=有効
                    // 時間は秒単位
                    deviceInfoMap.put("t", System.currentTimeMillis() / 1000L);

                    BCLNetworkManager manager = networkManager;
                    if (manager.mqttClient != null) {
                        try {
                            if (BCLNetworkManager.isNetworkAvailable(appContext) && manager.mqttClient.isConnected()) {
                                final BCLNetworkManager.NetworkCallback callback = manager.callback;
                                manager.deviceLogListener = new IMqttActionListener() {
                                    @Override
                                    public void onSuccess(IMqttToken asyncActionToken) {
                                    }

                                    @Override
                                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                        callback.onSendFailure("device", exception);
                                    }
                                };
                                // The payload wraps the device id, the package name and a
                                // one-element array holding the status map.
                                JSONObject json = new JSONObject();
                                json.put("d", devise);
                                json.put("b", appContext.getPackageName());
                                JSONObject deviceInfo = new JSONObject(deviceInfoMap);
                                JSONArray logs = new JSONArray();
                                logs.put(deviceInfo);
                                json.put("l", logs);
                                manager.mqttClient.publish("device_log", json.toString().getBytes(), 1, false, manager, manager.deviceLogListener);
                            }
                        } catch (MqttException | JSONException e) {
                            e.printStackTrace();
                            BCLError error = new BCLError(BCLErrorCode.BCLERROR_MQTTSENDDEVICELOG);
                            error.setDetail(e);
                            manager.callback.onError(error);
                        }
                    }
                }
            }
        };
        // removeCallbacks drops a copy still waiting from an earlier call before the new one is
        // posted.
        deviceLogHandler.removeCallbacks(devicelogRunnable);
        deviceLogHandler.post(devicelogRunnable);

    }

    /**
     * Publishes stored event logs on "event_log" every sendEventLogsInterval, as a batch bounded
     * by size instead of count. Ids of the included rows are kept for deletion on acknowledgement.
     */
    void postEventLogs(final String device){
        eventlogRunnable = new Runnable() {
            @Override
            public void run() {
                if(BCLNetworkManager.isNetworkAvailable(appContext)){
                    ArrayList<EventLogEntry> eventLogEntry = new ArrayList<>();
                    ArrayList<EventLogEntry> bclEventLogs = new ArrayList<>();
                    eventLogEntry = LocoDatabase.loadEventLogs();

                    if(eventLogEntry.size() >0) {
                        new StringBuilder("getEventLogsCnt = ").append(eventLogEntry.size());
                        int length = 0;
                        sendeventlogsIds = new ArrayList<>();
                        for (EventLogEntry entry : eventLogEntry) {
                            // Sums key and value byte lengths in the platform default charset; the
                            // entry that brings the total to 100000 or more is left out and ends
                            // the batch. Example: 60000, 30000 and 20000 give totals 60000, 90000
                            // and 110000, so two entries are sent. A first entry of 100000 bytes
                            // or more leaves the batch empty.
                            length = length + entry.key.getBytes().length + entry.value.getBytes().length;
                            if (length >= 100000) {
                                break;
                            }
                            sendeventlogsIds.add(entry.id);
                            bclEventLogs.add(entry);
                        }
                        if (bclEventLogs.size() > 0) {

                            BCLNetworkManager manager = networkManager;
                            if (manager.mqttClient != null) {
                                try {
                                    if (BCLNetworkManager.isNetworkAvailable(appContext) && manager.mqttClient.isConnected()) {
                                        JSONObject json = manager.buildEventLogJson(appContext, bclEventLogs, device);
                                        if (json != null) {
                                            manager.mqttClient.publish("event_log", json.toString().getBytes(), 1, false, manager, manager.eventLogListener);
                                        }
                                    }
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_MQTTSENDEVENTLOG);
                                    error.setDetail(e);
                                    manager.callback.onError(error);
                                }
                            }
                        }
                    }
                }
                if(eventLogHandler != null) {
                    eventLogHandler.removeCallbacks(eventlogRunnable);
                    eventLogHandler.postDelayed(eventlogRunnable, sendEventLogsInterval);
                }
            }
        };
        eventLogHandler.postDelayed(eventlogRunnable, sendEventLogsInterval);

    }

    /**
     * Publishes up to 1000 stored region logs on "region_log" every sendRegionLogsInterval; rows
     * are deleted only when the batch is acknowledged.
     */
    void postRegionLogs(final String device){
        regionlogRunnable = new Runnable() {
            @Override
            public void run() {
                if(BCLNetworkManager.isNetworkAvailable(appContext)) {
                    ArrayList<RegionLogEntry> regionLogEntry = new ArrayList<>();
                    ArrayList<RegionLogEntry> bclRegionLogs = new ArrayList<>();
                    regionLogEntry = dbManager.loadRegionLogs();

                    if(regionLogEntry.size() > 0) {
                        new StringBuilder("getRegionLogsCnt = ").append(regionLogEntry.size());
                        sendregionlogsIds = new ArrayList<>();
                        for (RegionLogEntry entry : regionLogEntry) {
                            sendregionlogsIds.add(entry.id);
                            bclRegionLogs.add(entry);
                            if (bclRegionLogs.size() >= 1000) {
                                break;
                            }
                        }
                        if (bclRegionLogs.size() > 0) {

                            BCLNetworkManager manager = networkManager;
                            if (manager.mqttClient != null) {
                                try {
                                    if (BCLNetworkManager.isNetworkAvailable(appContext) && manager.mqttClient.isConnected()) {
                                        JSONObject json = manager.buildRegionLogJson(appContext, bclRegionLogs, device);
                                        if (json != null) {
                                            manager.mqttClient.publish("region_log", json.toString().getBytes(), 1, false, manager, manager.regionLogListener);
                                        }
                                    }
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_MQTTSENDREGIONLOG);
                                    error.setDetail(e);
                                    manager.callback.onError(error);
                                }
                            }
                        }
                    }
                }
                // Reschedules each run, whether or not the network was up.
                regionLogHandler.removeCallbacks(regionlogRunnable);
                regionLogHandler.postDelayed(regionlogRunnable, sendRegionLogsInterval);
            }
        };
        regionLogHandler.postDelayed(regionlogRunnable,sendRegionLogsInterval);

    }

    /**
     * Clears the static listener, so events from every instance stop being delivered; callbacks
     * that check for null then skip the listener call.
     */
    public void removeListener() {

        mListener = null;
    }

    /**
     * Starts scanning, but only in INITIALIZED or SCANNING. With no pending update and a network,
     * it first re-authorizes in update mode and lets onAuthResult start the scan; offline it scans
     * with the stored data and reposts the periodic update. A missing location permission is
     * reported but does not stop the scan.
     */
    public void scanStart() {
        new StringBuilder("mUpdateflg:").append(mUpdateflg);
        new StringBuilder("state:").append(state.toString());

        // mUpdateflg false means no auth result is being handled as an update.
        if((state.equals(BCLInitState.INITIALIZED) && mUpdateflg.equals(false)) || (state.equals(BCLInitState.SCANNING) && mUpdateflg.equals(false)) ){
            if (updateMasterDataRunnable != null) {
                // The periodic update is paused during the authorization this call may start;
                // onAuthResult posts it again.
                updateMasterDataHandler.removeCallbacks(updateMasterDataRunnable);
            }

            if (BCLNetworkManager.isNetworkAvailable(appContext)) {
                // Tells onAuthResult that this authorization should end with scanning resumed.
                mScanStartExcuteflg = true;
                authorizedAppKey(mApiKey, BCLConfig.AUTHMODEUPDATE.stringValue, bundleId);
            } else {
                if (checkBlueTooth()) {

                    int permission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (mListener != null) {
                            BCLError error = new BCLError(BCLErrorCode.BCLERROR_LOCATIONINFO);
                            mListener.onError(error);
                        }
                    }
                    // setRegions also switches the state to SCANNING.
                    setRegions();
                    if(updateMasterDataRunnable != null) {
                        updateMasterDataHandler.postDelayed(updateMasterDataRunnable, BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);
                    }
                }
            }
        }else if (state.equals(BCLInitState.INITIALIZED) || state.equals(BCLInitState.SCANNING)) {
            // Only an initialized SDK scans: before its key is authorized, scanStart does nothing.
            // Clearing the update flag here lets the next scanStart call take the authorization
            // path again.
            mUpdateflg = false;
            new StringBuilder("mUpdateflg2:").append(mUpdateflg);
            if (checkBlueTooth()) {

                int permission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        BCLError error = new BCLError(BCLErrorCode.BCLERROR_LOCATIONINFO);
                        mListener.onError(error);
                    }
                }
                setRegions();
            }
        }
    }

    /**
     * Stops ranging and monitoring of every region, removes the notifiers, unbinds from the beacon
     * service and sets INITIALIZED, also after a RemoteException, which is reported through the
     * location manager's callback. Does nothing when no location manager exists. GPS updates are
     * not stopped here.
     */
    public void scanStop() {
        if(locationManager != null) {

            try {
                if (locationManager.rangedRegions != null) {
                    for (Region region : locationManager.rangedRegions) {
                        if(locationManager.beaconManager != null)
                        locationManager.beaconManager.stopRangingBeaconsInRegion(region);
                    }
                }

                if (locationManager.monitoredRegions != null) {
                    ArrayList<Region> regions = new ArrayList<>();
                    // Removal iterates a snapshot copy of the monitored regions rather than the
                    // live collection.
                    regions.addAll(locationManager.monitoredRegions);
                    for (int i = 0; i <regions.size(); i++) {
                        locationManager.regionMonitor.removeRegion(regions.get(i));
                    }
                }
            } catch (RemoteException e) {

                if (locationManager.callback != null) {
                    BCLError error = new BCLError(BCLErrorCode.BCLERROR_UNKNOWN);
                    error.setDetail(e);
                    locationManager.callback.onError(error);
                }
                e.printStackTrace();

            }

            if (locationManager.beaconManager != null) {
                locationManager.beaconManager.removeAllMonitorNotifiers();
                locationManager.beaconManager.removeAllRangeNotifiers();

                locationManager.beaconManager.unbind(locationManager.getConnection());
            }
            setInitState(BCLInitState.INITIALIZED);
        }
    }

    /**
     * Clamps the value to [BEACONLOGSMIN, BEACONLOGSMAX]; an out-of-range value is stored clamped
     * and reports BCLERROR_BEACONLOGSIZE. The new limit applies at the next trim.
     */
    @Deprecated
    public void setBeaconLogBufferSize(int beaconLogsLimit) {

        BCLError error = null;
        if (BCLConfig.BEACONLOGSMIN.intValue > beaconLogsLimit) {
            this.beaconLogsLimit = BCLConfig.BEACONLOGSMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_BEACONLOGSIZE);

        } else if (beaconLogsLimit > BCLConfig.BEACONLOGSMAX.intValue) {
            this.beaconLogsLimit = BCLConfig.BEACONLOGSMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_BEACONLOGSIZE);

        } else {
            this.beaconLogsLimit = beaconLogsLimit;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }

    }

    /**
     * Takes seconds and stores milliseconds clamped to the configured bounds, reporting
     * BCLERROR_BEACONLOGINTERVAL when clamping happens.
     */
    @Deprecated
    public void setBeaconLogInterval(int useInterval) {
        // The multiplication is in int: 3000000 seconds becomes 3000000000, which wraps to
        // -1294967296 and is then clamped to the minimum.
        int interval = useInterval * 1000;
        BCLError error = null;
        if (BCLConfig.BEACONLOGSINTERVALMIN.intValue > interval) {
            this.sendBeaconLogsInterval = BCLConfig.BEACONLOGSINTERVALMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_BEACONLOGINTERVAL);
        } else if (interval > BCLConfig.BEACONLOGSINTERVALMAX.intValue) {
            this.sendBeaconLogsInterval = BCLConfig.BEACONLOGSINTERVALMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_BEACONLOGINTERVAL);
        } else {
            this.sendBeaconLogsInterval = interval;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }
    }

    /**
     * Same clamping for the event-log row limit, reporting BCLERROR_EVENTLOGKEYSIZE when out of
     * range.
     */
    @Deprecated
    public void setEventLogBufferSize(int eventLogsLimit) {
        BCLError error = null;
        if (BCLConfig.EVENTLOGSMIN.intValue > eventLogsLimit) {
            this.eventLogsLimit = BCLConfig.EVENTLOGSMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_EVENTLOGKEYSIZE);
        } else if (eventLogsLimit > BCLConfig.EVENTLOGSMAX.intValue) {
            this.eventLogsLimit = BCLConfig.EVENTLOGSMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_EVENTLOGKEYSIZE);
        } else {
            this.eventLogsLimit = eventLogsLimit;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }
    }

    /**
     * Seconds to milliseconds with the same clamping as setBeaconLogInterval, reporting
     * BCLERROR_EVENTLOGINTERVAL.
     */
    @Deprecated
    public void setEventLogInterval(int useInterval) {
        int interval = useInterval * 1000;
        BCLError error = null;
        if (BCLConfig.EVENTLOGSINTERVALMIN.intValue > interval) {
            this.sendEventLogsInterval = BCLConfig.EVENTLOGSINTERVALMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_EVENTLOGINTERVAL);
        } else if (interval > BCLConfig.EVENTLOGSINTERVALMAX.intValue) {
            this.sendEventLogsInterval = BCLConfig.EVENTLOGSINTERVALMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_EVENTLOGINTERVAL);

        } else {
            this.sendEventLogsInterval = interval;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }
    }

    /**
     * Writes the shared state and notifies the listener on every call, even when the state does
     * not change.
     */
    void setInitState(BCLInitState _state) {
        new StringBuilder("setInitState").append(_state);
        this.state = _state;
        if(mListener != null){
            mListener.onStateChange(_state);
        }
    }

    /**
     * Replaces the static listener shared by all instances.
     */
    public void setListener(BCLManagerEventListener listener) {
        mListener = listener;
    }


    /**
     * Same clamping for the region-log row limit, reporting BCLERROR_REGIONLOGSIZE.
     */
    @Deprecated
    public void setRegionLogBufferSize(int regionLogsLimit) {
        BCLError error = null;
        if (BCLConfig.REGIONLOGSMIN.intValue > regionLogsLimit) {
            this.regionLogsLimit = BCLConfig.REGIONLOGSMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_REGIONLOGSIZE);
        } else if (regionLogsLimit > BCLConfig.REGIONLOGSMAX.intValue) {
            this.regionLogsLimit = BCLConfig.REGIONLOGSMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_REGIONLOGSIZE);

        } else {
            this.regionLogsLimit = regionLogsLimit;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }
    }

    /**
     * Seconds to milliseconds with the same clamping, reporting BCLERROR_REGIONLOGINTERVAL.
     */
    @Deprecated
    public void setRegionLogInterval(int useInterval) {
        int interval = useInterval * 1000;
        BCLError error = null;
        if (BCLConfig.REGIONLOGSINTERVALMIN.intValue > interval) {
            this.sendRegionLogsInterval = BCLConfig.REGIONLOGSINTERVALMIN.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_REGIONLOGINTERVAL);
        } else if (interval > BCLConfig.REGIONLOGSINTERVALMAX.intValue) {
            this.sendRegionLogsInterval = BCLConfig.REGIONLOGSINTERVALMAX.intValue;
            error = new BCLError(BCLErrorCode.BCLERROR_REGIONLOGINTERVAL);
        } else {
            this.sendRegionLogsInterval = interval;
        }
        if (mListener != null && error != null) {
            mListener.onError(error);
        }
    }

    /**
     * Hands only "Beacon" regions and all stored beacon UUIDs to the location manager, switches to
     * SCANNING, then binds to the beacon service. Geofence regions are handled separately by
     * gpsLocationChanged.
     */
    void setRegions() {
        ArrayList<BCLRegion> locations = new ArrayList<>();
        ArrayList<BCLRegion> regions = LocoDatabase.loadRegions();
        for (BCLRegion region : regions) {
            if (region.getType().equals("Beacon")) {
                locations.add(region);
            }
        }
        for(int i = 0; i < locations.size();i++){
            new StringBuilder("MangersetRegion=").append(locations.get(i).toString());
        }
        // Regions and UUIDs are handed over before bind is called.
        locationManager.updateRegions(locations);
        locationManager.setBeaconUuids(LocoDatabase.loadBeaconUuids());

        // The state is SCANNING before bind, so callbacks arriving after binding see it.
        setInitState(BCLInitState.SCANNING);

        locationManager.beaconManager.bind(locationManager.getConnection());

    }

    /**
     * Stops scanning, cancels and nulls every handler so the self-rescheduling runnables end,
     * closes and disconnects the MQTT client, stops BeaconService and MqttService if running,
     * stops GPS updates, unregisters the connectivity receiver and releases the wake lock. The
     * handlers are not recreated here.
     */
    public void terminateService(){

        scanStop();

        // removeCallbacksAndMessages(null) drops everything queued on the handler, including the
        // pending log runnable.
        if(beaconLogHandler != null) {
            beaconLogHandler.removeCallbacksAndMessages(null);
            beaconLogHandler = null;
        }
        if(batteryLogHandler != null) {
            batteryLogHandler.removeCallbacksAndMessages(null);
            batteryLogHandler = null;
        }
        if(eventLogHandler != null) {
            eventLogHandler.removeCallbacksAndMessages(null);
            eventLogHandler = null;
        }
        if(regionLogHandler != null) {
            regionLogHandler.removeCallbacksAndMessages(null);
            regionLogHandler = null;
        }
        if(deviceLogHandler != null) {
            deviceLogHandler.removeCallbacksAndMessages(null);
            deviceLogHandler = null;
        }

        if(updateMasterDataHandler != null){
            updateMasterDataHandler.removeCallbacksAndMessages(null);
            updateMasterDataHandler = null;
        }

        // Releases the client's service resources and closes it before disconnecting; a disconnect
        // failure is ignored. The field is nulled so the post methods skip publishing.
        if(networkManager.mqttClient != null){
            networkManager.mqttClient.unregisterResources();
            networkManager.mqttClient.close();
            try {
                networkManager.mqttClient.disconnect();
            } catch (MqttException e) {
                e.getStackTrace();
            }
            networkManager.mqttClient = null;
        }


        // getRunningServices is limited to the caller's own services on newer Android versions,
        // which still covers the two services looked for here.
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = null;
        if (manager != null) {
            services = manager.getRunningServices(Integer.MAX_VALUE);
        }
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(BeaconService.class.getName())) {
                    Intent intent = new Intent(appContext, BeaconService.class);
                    appContext.stopService(intent);
                    break;
                }
            }
        }

        ActivityManager manager1 = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services1 = null;
        if (manager1 != null) {
            services1 = manager1.getRunningServices(Integer.MAX_VALUE);
        }
        if (services1 != null) {
            for (ActivityManager.RunningServiceInfo info : services1) {
                if (info.service.getClassName().equals(MqttService.class.getName())) {
                    Intent intent = new Intent(appContext, MqttService.class);
                    appContext.stopService(intent);
                    break;
                }
            }
        }

        // Stops the GPS updates started for geofences.
        locationManager.stopLocationUpdates();

        // Pairs with registerReceiver in the public constructor.
        appContext.unregisterReceiver(receiver);


        // Pairs with acquire in the public constructor.
        wakeLock.release();

    }

    /**
     * Receives authorization results, state changes, acknowledgements and send failures from
     * BCLNetworkManager.
     */
    private BCLNetworkManager.NetworkCallback mNetWorkCallBack =  new BCLNetworkManager.NetworkCallback() {

        // Deletes exactly the rows of the acknowledged batch, using the id list the matching post
        // method built, then clears the list so a repeated acknowledgement deletes nothing more.
        // Unknown types are ignored.
        @Override
        public void onLogAcknowledged(String type) {
            BCLError bclError;
            switch(type){
                case "beacon":
                    new StringBuilder("DeleteBeaconLogs =").append(sendbeaconlogsIds.size());
                    bclError = dbManager.deleteBeaconLogs(sendbeaconlogsIds);
                    if(bclError != null){
                        if(mListener != null){
                            mListener.onError(bclError);
                        }
                    }

                    sendbeaconlogsIds.clear();

                    break;
                case "battery" :

                    bclError = dbManager.deleteBatteryLogs(sendbatterylogsIds);
                    if(bclError != null){
                        if(mListener != null){
                            mListener.onError(bclError);
                        }
                    }

                    sendbatterylogsIds.clear();

                    break;
                case "region":
                    new StringBuilder("DeleteRegionLogs =").append(sendregionlogsIds.size());
                    bclError = dbManager.deleteRegionLogs(sendregionlogsIds);
                    if(bclError != null){
                        if(mListener != null){
                            mListener.onError(bclError);
                        }
                    }

                    sendregionlogsIds.clear();

                    break;
                case "event":

                    new StringBuilder("DeleteEventLogs =").append(sendeventlogsIds.size());
                    bclError = dbManager.deleteEventLogs(sendeventlogsIds);


                    if(bclError != null){
                        if(mListener != null){
                            mListener.onError(bclError);
                        }
                    }
                        sendeventlogsIds.clear();

                    break;

                default:
                    break;
            }

        }

        // Reports a failed send by topic; stored rows are untouched, so they are read again on the
        // next run. Only the battery case also empties its in-memory buffer.
        @Override
        public void onSendFailure(String topic, Throwable throwable) {
            switch(topic){
                case "beacon":
                    if(mListener != null){
                        BCLError error =new BCLError(BCLErrorCode.BCLERROR_MQTTSENDBEACONLOG);
                        error.setDetail(throwable);
                        mListener.onError(error);
                    }
                    break;
                case "battery" :
                    if(mListener != null){
                        BCLError error =new BCLError(BCLErrorCode.BCLERROR_MQTTSENDBATTERYLOG);
                        error.setDetail(throwable);
                        mListener.onError(error);
                    }
                    bclSendBatteryLogs.clear();
                    break;
                case "device":
                    if(mListener != null){
                        BCLError error =new BCLError(BCLErrorCode.BCLERROR_MQTTSENDDEVICELOG);
                        error.setDetail(throwable);
                        mListener.onError(error);
                    }
                    break;
                case "region":
                    if(mListener != null){
                        BCLError error =new BCLError(BCLErrorCode.BCLERROR_MQTTSENDREGIONLOG);
                        error.setDetail(throwable);
                        mListener.onError(error);
                    }
                    break;
                case "event":
                    if(mListener != null){
                        BCLError error =new BCLError(BCLErrorCode.BCLERROR_MQTTSENDEVENTLOG);
                        error.setDetail(throwable);
                        mListener.onError(error);
                    }
                    break;

                default:
                    break;
            }

        }

        // Any error from the network layer resets the state to UNINITIALIZE, which lets
        // initWithApiKey run again.
        @Override
        public void onError(final BCLError error) {
            if (mListener != null) {
                mListener.onError(error);
            }
            setInitState(BCLInitState.UNINITIALIZE);
        }

        // Called by the network layer with a new state: installs the location callback, stops a
        // running BeaconService, calls onReady, starts GPS if geofences are stored, and on a first
        // initialization starts the log schedules and the periodic master-data check.
        @Override
        public void onStateChange(BCLInitState state) {

            // The new state is stored only when a listener is set.
            if(mListener != null){
                mListener.onStateChange(state);
                BCLManager.this.state = state;
            }

            locationManager.callback = mLocationCallback;

            ActivityManager manager = (ActivityManager) locationManager.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services;
            if (manager != null) {
                services = manager.getRunningServices(Integer.MAX_VALUE);
            } else {
                services = null;
            }
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (info.service.getClassName().equals(BeaconService.class.getName())) {
                        Intent intent = new Intent(locationManager.context, BeaconService.class);
                        locationManager.context.stopService(intent);
                        break;
                    }
                }
            }

            // onReady starts scanning only when autoScan was requested.
            locationManager.callback.onReady();

            // GPS updates run only while geofence regions are stored.
            if(dbManager.loadGeofences().size() >0) {
                locationManager.startLocationUpdates(locationListener);
            }
            // On an update the schedules are already running; onAuthResult re-arms them itself.
            if(!mUpdateflg) {
                new StringBuilder("LogSendFlg:").append(bclLocoParams.logSendEnabled);
                // bclLocoParams must be non-null here; logSendEnabled turns all five log schedules
                // on together.
                if(bclLocoParams.logSendEnabled) {
                    postBeaconLogs(bclLocoParams.deviceId);
                    postBatteryLogs(bclLocoParams.deviceId);
                    postEventLogs(bclLocoParams.deviceId);
                    postRegionLogs(bclLocoParams.deviceId);
                    postDeviceLog(bclLocoParams.deviceId);
                }

                checkUpdateMasterData();
            }
        }

        // NOTMODIFIED while scanning or initialized only resumes what scanStart paused; before
        // initialization it reads MQTT credentials from the payload and connects. Any other result
        // while initialized or scanning is treated as an update and stops an active scan. An
        // INITIALIZED result is then parsed and saved: on first initialization by a posted task
        // that also connects MQTT, on update in one transaction followed by re-arming GPS, log
        // schedules, scanning and the periodic check. Other results report BCLERROR_COMMUNICATION
        // with the payload text.
        @Override
        public void onAuthResult(BCLInitState state, String payload) {
            Executors.newSingleThreadExecutor();
            new StringBuilder("onAuth=").append(state.toString());
            // Both flags are recomputed for each result.
            mUpdateflg = false;
            mScanningflg = false;
            if(state == BCLInitState.NOTMODIFIED) {
                if (BCLManager.state.equals(BCLInitState.SCANNING)) {
                    if (mScanStartExcuteflg.equals(true)) {
                        if(updateMasterDataRunnable != null){
                            updateMasterDataHandler.postDelayed(updateMasterDataRunnable, BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);
                        }
                        mScanStartExcuteflg = false;
                    }
                    return;
                } else if (BCLManager.state.equals(BCLInitState.INITIALIZED)) {
                    // Marks the result as an update so scanStart, called below, takes its direct
                    // scan path instead of authorizing again.
                    mUpdateflg = true;
                    if (mScanStartExcuteflg.equals(true)) {
                        if(updateMasterDataRunnable != null) {
                            updateMasterDataHandler.postDelayed(updateMasterDataRunnable, BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);
                        }
                        scanStart();
                        locationManager.startLocationUpdates(locationListener);
                    }
                    return;
                } else {
                    // First initialization with unchanged master data: the stored data is kept and
                    // only the credentials are read before connecting; bclLocoParams was loaded by
                    // authorizedAppKey.
                    try {
                        JSONObject tempJson = new JSONObject(payload);
                        JSONObject tempJson2 = tempJson.getJSONObject("payload");
                        bclLocoParams.mqttCert = tempJson2.getString("mqttCert");
                        bclLocoParams.mqttKey = tempJson2.getString("mqttKey");
                        // Applies the log settings stored in the database.
                        setLogSettings();

                        // A new client with a generated client id is created for every connection.
                        MqttAndroidClient client = new MqttAndroidClient(appContext, "ssl://mqtt.example:8883", MqttClient.generateClientId());
                        networkManager.connect(appContext, mNetWorkCallBack, bclLocoParams.mqttCert, bclLocoParams.mqttKey, client);
                        return;

                    } catch (JSONException e) {
                        if (mListener != null) {
                            BCLError error = new BCLError(BCLErrorCode.BCLERROR_JSONPARSE);
                            error.setDetail(e);
                            mListener.onError(error);
                            setInitState(BCLInitState.UNINITIALIZE);
                        }
                    }
                }

            }else{
                // Any result other than NOTMODIFIED arriving after initialization is handled as an
                // update.
                if (BCLManager.state.equals(BCLInitState.INITIALIZED) || BCLManager.state.equals(BCLInitState.SCANNING)) {
                    mUpdateflg = true;
                    // Scanning is stopped during the data replacement; mScanningflg makes the
                    // update path restart it.
                    if (BCLManager.state.equals(BCLInitState.SCANNING) || mScanStartExcuteflg) {
                        new StringBuilder("mScanStartExcuteflg:").append(mScanStartExcuteflg);
                        mScanningflg = true;
                        mScanStartExcuteflg = false;
                        scanStop();
                        locationManager.stopLocationUpdates();
                    }
                }
            }

            // Compared by name; only an INITIALIZED result carries data to parse.
            if (state.toString().equals(BCLInitState.INITIALIZED.toString())) {
                if (authJsonParse(payload) == true) {
                    if(!mUpdateflg) {
                        // The save and MQTT connect run as a separate message on this thread's
                        // Looper, after onAuthResult returns.
                        Handler mainHandler = new Handler();
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // mUpdateflg is false on this path, and that value is passed to
                                // every database call.
                                BCLError bclError = dbManager.clearAllData(mUpdateflg);
                                if (bclError == null) {
                                    bclError = dbManager.saveClusters(bclClusters,mUpdateflg);
                                }
                                if (bclError == null) {
                                    bclError = dbManager.saveRegions(bclRegions,mUpdateflg);
                                }
                                if (bclError == null) {
                                    bclError = dbManager.saveLocoParam(bclLocoParams,mUpdateflg);
                                }
                                // The MQTT connection is opened only after all master data was
                                // saved; an earlier failure is reported instead.
                                if(bclError == null){
                                    setLogSettings();

                                    MqttAndroidClient client = new MqttAndroidClient(appContext, "ssl://mqtt.example:8883", MqttClient.generateClientId());
                                    networkManager.connect(appContext, mNetWorkCallBack, bclLocoParams.mqttCert, bclLocoParams.mqttKey, client);

                                }else{
                                    if (mListener != null) {
                                        mListener.onError(bclError);
                                    }
                                }
                            }
                        };

                        mainHandler.post(myRunnable);
                    }else{
                        // Update path: data is replaced through updateMasterData, which commits
                        // only when every step succeeded.
                        BCLError bclError = updateMasterData(bclClusters,bclRegions,bclLocoParams);

                        if(bclError != null){
                            if (mListener != null) {
                                mListener.onError(bclError);
                            }
                        }else {

                            // GPS updates follow whether geofence regions remain after the update.
                            if(dbManager.loadGeofences().size() > 0) {
                                locationManager.startLocationUpdates(locationListener);
                            }else{
                                locationManager.stopLocationUpdates();
                            }
                            setLogSettings();
                            // Each running chain is cancelled before a new one is posted, so one
                            // copy of each runs; with sending disabled they are only cancelled.
                            if(bclLocoParams.logSendEnabled) {
                                if (beaconlogRunnable != null) {
                                    beaconLogHandler.removeCallbacks(beaconlogRunnable);
                                }
                                postBeaconLogs(bclLocoParams.deviceId);

                                if (batterylogRunnable != null) {
                                    batteryLogHandler.removeCallbacks(batterylogRunnable);
                                }
                                postBatteryLogs(bclLocoParams.deviceId);
                                if (eventlogRunnable != null) {
                                    eventLogHandler.removeCallbacks(eventlogRunnable);
                                }
                                postEventLogs(bclLocoParams.deviceId);
                                if (regionlogRunnable != null) {
                                    regionLogHandler.removeCallbacks(regionlogRunnable);
                                }
                                postRegionLogs(bclLocoParams.deviceId);
                            }else{
                                if (beaconlogRunnable != null) {
                                    beaconLogHandler.removeCallbacks(beaconlogRunnable);
                                }
                                if (batterylogRunnable != null) {
                                    batteryLogHandler.removeCallbacks(batterylogRunnable);
                                }
                                if (eventlogRunnable != null) {
                                    eventLogHandler.removeCallbacks(eventlogRunnable);
                                }
                                if (regionlogRunnable != null) {
                                    regionLogHandler.removeCallbacks(regionlogRunnable);
                                }
                            }
                        }
                        // Restarts the scan stopped earlier in this call.
                        if(mScanningflg) {
                            scanStart();
                        }
                        // Re-arms the periodic update whether or not the save succeeded.
                        if(updateMasterDataRunnable != null) {
                            updateMasterDataHandler.postDelayed(updateMasterDataRunnable, BCLConfig.UPDATEMASTERDATAINTERVAL.intValue);
                        }
                    }
                } else {
                    if(mListener != null) {
                        BCLError error31 = new BCLError(BCLErrorCode.BCLERROR_JSONPARSE);
                        mListener.onError(error31);
                        setInitState(BCLInitState.UNINITIALIZE);
                    }
                }
            } else {
                // The communication error includes the raw payload; the state returns to
                // UNINITIALIZE only when a listener is set.
                if(mListener != null) {
                    BCLError error = new BCLError();
                    error.setMessage(BCLErrorCode.BCLERROR_COMMUNICATION.message + " " + payload);
                    error.setCode(BCLErrorCode.BCLERROR_COMMUNICATION.code);
                    mListener.onError(error);
                    setInitState(BCLInitState.UNINITIALIZE);
                }
            }
        }
    };

}
