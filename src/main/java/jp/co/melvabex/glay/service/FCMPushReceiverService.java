/*
 * Handles incoming push data messages by reading a live-streaming status, a notification message,
 * a badge flag and menu badge states from the data map and acting on them in that order. A
 * live-streaming status is parsed from JSON and rebroadcast inside the app, with an extra
 * broadcast to the ticket consume receiver when the stream has stopped. The message and menu
 * badges are handled only when "badge" is 1 and no INTENT_FILTER_NOTI_LIVE_BACK broadcast has
 * cleared hasBadge meanwhile. The message is shown through a scheduled job from Lollipop, or
 * directly through NotificationService before it. Menu badge states are written to
 * ResumeDataStorage.
 */
package jp.co.melvabex.glay.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import jp.co.melvabex.glay.NotificationService;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.livestreaming.consume.LiveStreamTicketConsumeReceiver;
import jp.co.melvabex.glay.model.LiveStreamingStatusPayload;
import jp.co.melvabex.glay.model.MenuBadges;
import jp.co.melvabex.glay.model.livestreaming.Status;

public class FCMPushReceiverService extends FirebaseMessagingService {
    /**
     * Action of the in-app broadcast carrying a live stream's id and status.
     */
    public static final String INTENT_FILTER_NOTI_LIVE = "from.noti.live";
    /**
     * Action that, when broadcast while a message is being handled, clears hasBadge.
     */
    public static final String INTENT_FILTER_NOTI_LIVE_BACK = "from.noti.live.back";
    public static final String NOTI_LIVE_STREAM_EXTRA_ID = "live.stream.id";
    public static final String NOTI_LIVE_STREAM_EXTRA_STATUS = "live.stream.status";
    private static final int JOB_ID = 1;
    /**
     * Gate for both the notification and the menu badges; set afresh for each message.
     */
    private boolean hasBadge;
    private int notificationId = 0;
    private String TAG = FirebaseMessagingService.class.getSimpleName();
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hasBadge = false;
        }
    };

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> dataMap = remoteMessage.getData();
        Log.d("RemoteMessage", dataMap.toString());
        final Object message = dataMap.get("message");
        final Object hasStamp = dataMap.get("badge");
        final Object menu_badge = dataMap.get("menu_badge");
        final Object liveStreamStatus = dataMap.get("livestreaming_status");
        // True only when the value parses to 1, such as "1" or "01"; a missing key gives false and
        // a non-numeric string makes parseInt throw NumberFormatException.
        hasBadge = hasStamp instanceof String && Integer.parseInt(hasStamp.toString()) == 1;
        Log.d("hasBadge", String.valueOf(hasBadge));
        // The receiver stays registered across all three steps, so a back broadcast delivered
        // before unregisterReceiver suppresses the notification and the menu badges of this
        // message.
        registerReceiver(broadcastReceiver, new IntentFilter(INTENT_FILTER_NOTI_LIVE_BACK));
        checkAndSendLiveStreamBroadcast(liveStreamStatus);
        prepareNotification(message);
        checkAndAddMenuBadge(menu_badge);
        unregisterReceiver(broadcastReceiver);
    }

    private void checkAndSendLiveStreamBroadcast(Object liveStreamStatus) {
        if (liveStreamStatus instanceof String && !liveStreamStatus.toString().isEmpty()) {

            String json = liveStreamStatus.toString();
            Type liveStreamingStatusPayloadModel = new TypeToken<LiveStreamingStatusPayload>() {
            }.getType();

            Gson gson = new Gson();
            // Gson maps the JSON object onto LiveStreamingStatusPayload, whose id and status fill
            // the broadcasts below.
            LiveStreamingStatusPayload liveStatus = gson.fromJson(json, liveStreamingStatusPayloadModel);
            Log.d("liveStatus", liveStatus.getId() + "");

            // setPackage limits delivery to this app's receivers.
            sendBroadcast(new Intent(INTENT_FILTER_NOTI_LIVE)
                    .setPackage(getPackageName())
                    .putExtra(NOTI_LIVE_STREAM_EXTRA_ID, liveStatus.getId())
                    .putExtra(NOTI_LIVE_STREAM_EXTRA_STATUS, liveStatus.getStatus()));


            // Only a STOPPED status also sends an explicit LIVE_END broadcast with the stream id
            // to LiveStreamTicketConsumeReceiver.
            if (liveStatus.getStatus().equals(Status.STOPPED.getValue())){
                Intent intent = new Intent(this, LiveStreamTicketConsumeReceiver.class);
                intent.putExtra(NOTI_LIVE_STREAM_EXTRA_ID, liveStatus.getId());
                intent.setAction("jp.co.melvabex.glay.LIVE_END");
                sendBroadcast(intent);
            }
            // This worker thread pauses 100 ms only when a status was present, leaving the main
            // thread time to deliver a back broadcast to broadcastReceiver before
            // prepareNotification reads hasBadge.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareNotification(Object message) {
        if (message instanceof String && !message.toString().isEmpty() && hasBadge) {
            String mMessage = message.toString();

            // JobScheduler exists from Lollipop; the job runs NotificationJobService once any
            // network is available and carries the message under "extra_notification_message".
            // Scheduling again with JOB_ID 1 replaces a pending job with that id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName componentName = new ComponentName(this, NotificationJobService.class);
                JobInfo info = new JobInfo.Builder(JOB_ID, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
                info.getExtras().putString("extra_notification_message", mMessage);

                JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                if (scheduler != null && scheduler.schedule(info) == JobScheduler.RESULT_SUCCESS) {
                    Log.d(TAG, "Job scheduled successfully !");
                }
            } else {
                // Before Lollipop the notification is posted at once on the "notify_badge"
                // channel.
                NotificationService notification = new NotificationService
                        .Builder(getString(R.string.app_name), mMessage, R.drawable.ic_notification)
                        .channelId("notify_badge")
                        .channelName("Notification Channel")
                        .build();
                notification.sendNotification(this);
            }
        }
    }

    /**
     * Parses the menu badge JSON into MenuBadges, copies each section's state into
     * ResumeDataStorage and then sends the "from.noti" broadcast within the app; a JSON null
     * yields null, and nothing is stored or sent.
     */
    private void checkAndAddMenuBadge(Object menuBadge) {

        if (menuBadge instanceof String && !menuBadge.toString().isEmpty() && hasBadge) {
            String json = menuBadge.toString();
            Gson gson = new Gson();
            MenuBadges badgeStates = gson.fromJson(json, MenuBadges.class);

            if (badgeStates != null) {
                ResumeDataStorage preference = new ResumeDataStorage(this);
                preference.setMusicBadge(badgeStates.getStreaming());
                preference.setMovieBadge(badgeStates.getMovie());
                preference.setBookBadge(badgeStates.getBook());
                preference.setLinkBadge(badgeStates.getLinks());
                preference.setPhotoBadge(badgeStates.getPhotos());
                preference.setNewBadge(badgeStates.getNews());
                preference.setLiveBadge(badgeStates.getLive());
                preference.setBioBadge(badgeStates.getBio());
                preference.setDiscoBadge(badgeStates.getDisco());
                preference.setTicketBadge(badgeStates.getTicket());
                preference.setHappySwingBadge(badgeStates.getHappyswing());
                preference.setArCameraBadge(badgeStates.getArCamera());
                preference.setLiveStreamingBadge(badgeStates.getLivestreaming());
                preference.setAppIconBadge(badgeStates.getAppIcon());

                sendBroadcast(new Intent("from.noti")
                        .setPackage(getPackageName())
                        .putExtra("noti", "noti")
                );
            }

        }

    }

}
