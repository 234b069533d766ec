/*
 * Turns a beacon delivered in an intent's FOUNDED_BEACON extra into a one-time discovery.
 * onHandleIntent checks the beacon against the already-discovered list kept in ResumeDataStorage.
 * Only a beacon not matched there by uuid, major and minor is appended to the stored discover
 * list, announced by a notification and followed by a "beacon_discovered" broadcast. The
 * notification reopens the app's own task when ActivityManager lists one, and otherwise carries an
 * empty intent. onStart sets up the notification manager and storage before the base class queues
 * the intent for onHandleIntent.
 */
package jp.co.melvabex.glay.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.beacon.Beacon;

public class BeaconIntentService extends IntentService {
    public static final String FOUNDED_BEACON = "founded_beacon";
    /**
     * Id of the last posted notification; it is bumped before each post, so the first notification
     * from this instance uses id 1.
     */
    private int notificationId = 0;
    private NotificationManager mNotificationManager;
    private ResumeDataStorage preference;

    public BeaconIntentService() {
        super("BeaconIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Both fields are assigned before super.onStart queues the intent, so they are in place
        // when onHandleIntent runs.
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        preference = new ResumeDataStorage(getApplicationContext());
        super.onStart(intent, startId);

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Storage is created here if onStart has not run, since every step below reads or writes
        // it.
        if (preference == null) {
            preference = new ResumeDataStorage(getApplicationContext());
        }
        if (intent == null) {
            Log.d("Beacon_", "Intent_NULL");
            return;
        }
        Beacon discoveredBeacon = intent.getParcelableExtra(FOUNDED_BEACON);
        if (discoveredBeacon == null) {
            Log.d("Beacon_", "IsNULL");
            return;
        }

        // An absent or empty already-discovered list makes every beacon new; otherwise a matching
        // beacon is dropped with no notification or broadcast.
        if (preference.getAlreadyDiscoveredList() != null && preference.getAlreadyDiscoveredList().size() != 0) {
            if (!isBeaconAlreadyExists(preference.getAlreadyDiscoveredList(), discoveredBeacon)) {
                saveBeaconDataToPreference(discoveredBeacon);
                showNotification();
                sendBroadcast(new Intent("beacon_discovered"));

            }
        } else {
            saveBeaconDataToPreference(discoveredBeacon);
            showNotification();
            sendBroadcast(new Intent("beacon_discovered"));

        }

    }

    /**
     * Appends the beacon to the stored discover list unless an equal one is already there, then
     * writes the whole list back: stored [A, B] with C gives [A, B, C], while A again rewrites [A,
     * B] unchanged.
     */
    private void saveBeaconDataToPreference(Beacon discoveredBeacon) {
        if (discoveredBeacon.getUuid() == null || discoveredBeacon.getMajor() == null || discoveredBeacon.getMinor() == null) {
            Log.d("Beacon_", "uuid or major or minor is null");
            return;
        }

        // Starts empty for the no-list case and is replaced by the stored list otherwise, so the
        // add below appends to that stored list.
        List<Beacon> existingBeaconList = new ArrayList<>();
        List<Beacon> beaconList = preference.getBeaconDiscoverList();

        if (beaconList == null || beaconList.size() == 0) {
            existingBeaconList.add(discoveredBeacon);
        } else {
            existingBeaconList = beaconList;
            if (!isBeaconAlreadyExists(beaconList, discoveredBeacon)) {
                existingBeaconList.add(discoveredBeacon);
            }
        }
        preference.storeBeaconDiscoverList(existingBeaconList);
    }

    /**
     * Linear scan that calls methods on the discovered beacon's uuid, major and minor, so those
     * must be non-null; major and minor count as equal when compareTo returns 0.
     */
    private boolean isBeaconAlreadyExists(List<Beacon> beacons, Beacon discoveredBeacon) {
        for (Beacon beacon : beacons) {

            if (discoveredBeacon.getUuid().equals(beacon.getUuid()) &&
                    discoveredBeacon.getMajor().compareTo(beacon.getMajor()) == 0 &&
                    discoveredBeacon.getMinor().compareTo(beacon.getMinor()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the previous notification and posts the new one under the next id, so this instance
     * keeps only its latest discovery on screen.
     */
    private void showNotification() {
        String str = getString(R.string.stamp_text);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
            notificationId++;
        }

        String channelId = "notify_hvc_beacon";
        String name = "Notification Channel";
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        PendingIntent contentIntent;
        // FLAG_IMMUTABLE exists from API 23, so older versions pass FLAG_ONE_SHOT alone; request
        // code 0 is the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0,
                    getPreviousIntent(new Intent()), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0,
                    getPreviousIntent(new Intent()), PendingIntent.FLAG_ONE_SHOT);
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notificationNew = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(str)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(str)).setSound(alarmSound)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();

        mNotificationManager.notify(notificationId, notificationNew);
        Log.d("Beacon_", "Show Notification");
    }

    /**
     * Returns the base intent of a task belonging to this package, with its flags replaced by
     * FLAG_ACTIVITY_NEW_TASK; when several match, the last in the list wins, and with none the
     * given intent comes back unchanged.
     */
    private Intent getPreviousIntent(Intent intent) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();
        // Before Lollipop up to 1024 recent tasks are read; from Lollipop only this app's tasks
        // come from getAppTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(1024, 0);
            if (!recentTasks.isEmpty()) {
                for (int i = 0; i < recentTasks.size(); i++) {
                    ActivityManager.RecentTaskInfo task = recentTasks.get(i);
                    if (Objects.requireNonNull(task.baseIntent.getComponent()).getPackageName().equals(packageName)) {
                        intent = task.baseIntent;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        } else {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (!appTaskList.isEmpty()) {
                for (int i = 0; i < appTaskList.size(); i++) {
                    ActivityManager.AppTask appTask = appTaskList.get(i);

                    if (Objects.requireNonNull(appTask.getTaskInfo().baseIntent.getComponent()).getPackageName().equals(packageName)) {
                        intent = appTask.getTaskInfo().baseIntent;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }

        }
        return intent;
    }
}
