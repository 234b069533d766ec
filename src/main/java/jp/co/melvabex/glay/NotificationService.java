/*
 * Builds and posts one notification from a title, message, icon, channel settings and optional tap
 * and delete intents. The Builder collects values over defaults, and the private constructor
 * copies them. sendNotification cancels the id this instance last posted, moves to the next id,
 * creates the channel where channels exist, picks a tap intent and posts. With no tap intent
 * given, getPreviousIntent searches this app's tasks for a base intent to reopen, falling back to
 * an empty intent.
 */
package jp.co.melvabex.glay;

import android.app.ActivityManager;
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

import java.util.List;

public class NotificationService {

    final static private String TAG = "NotificationService";

    private final String title;
    private final String message;
    private final int smallIcon;
    private final boolean autoCancel;
    /**
     * Starts at 0 and is incremented before each post, so the first post uses 1. Two instances
     * both post id 1 first, so the second instance's first post replaces the first instance's
     * notification.
     */
    private int notificationId = 0;
    private final String channelId;
    private final String channelName;
    private final int importance;
    private PendingIntent contentIntent;
    private final PendingIntent deleteIntent;

    private NotificationService(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.smallIcon = builder.smallIcon;
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
        this.importance = builder.importance;
        this.contentIntent = builder.pendingIntent;
        this.deleteIntent = builder.deleteIntent;
        this.autoCancel = builder.autoCancel;
    }

    /**
     * Shows a notification using the provided context.
     *
     * @param context the context in which to show the notification
     */
    public void sendNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancelling before the increment removes this instance's previous notification; on
            // the first call it cancels id 0, which this class never posts.
            notificationManager.cancel(notificationId);
            notificationId++;
            // Channels exist only from Android O; creating one with an existing id again does not
            // fail.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The fallback intent is built on each call and is not kept in the field.
            // FLAG_IMMUTABLE is added only from M, where it exists. FLAG_ONE_SHOT makes the intent
            // usable once.
            PendingIntent tapIntent = contentIntent;
            // The fallback uses the fixed request code 11 for every call.
            if (tapIntent == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tapIntent = PendingIntent.getActivity(context, 11, getPreviousIntent(new Intent(), context), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                else
                    tapIntent = PendingIntent.getActivity(context, 11, getPreviousIntent(new Intent(), context), PendingIntent.FLAG_ONE_SHOT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = new NotificationCompat.Builder(context,channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSound(defaultSoundUri)
                    .setAutoCancel(autoCancel)
                    .setContentIntent(tapIntent)
                    .setDeleteIntent(deleteIntent)
                    .build();

            notificationManager.notify(notificationId, notification);
        } else {
            Log.d(TAG,"NotificationManager is Null");
        }

    }

    /**
     * Because the loop never breaks, the base intent of the last matching task in the list wins;
     * if none match, the empty intent passed in is returned. Below Lollipop up to 1024 recent
     * tasks are scanned, and otherwise the app's own tasks are scanned.
     */
    private Intent getPreviousIntent(Intent intent, Context context) {
        ActivityManager am =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RecentTaskInfo> tasks =  am.getRecentTasks(1024, 0);
            String uri = context.getPackageName();
            if (!tasks.isEmpty()) {
                for (int i = 0; i < tasks.size(); i++) {
                    if ((tasks.get(i).baseIntent.getComponent() != null) &&
                            tasks.get(i).baseIntent.getComponent().getPackageName().equals(uri)) {
                        intent = tasks.get(i).baseIntent;
                        // setFlags replaces all existing flags with NEW_TASK, which is needed to
                        // start an activity from a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        } else {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            String uri = context.getPackageName();
            if (!tasks.isEmpty()) {
                for (int i = 0; i < tasks.size(); i++) {
                    if ((tasks.get(i).getTaskInfo().baseIntent.getComponent() != null) &&
                            tasks.get(i).getTaskInfo().baseIntent.getComponent().getPackageName().equals(uri)) {
                        intent = tasks.get(i).getTaskInfo().baseIntent;
                        // Same flag replacement as in the older branch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Builder class for constructing NotificationService instances.
     */
    public static class Builder {
        private final String title;
        private final String message;
        private final int smallIcon;
        /**
         * Channel id and name fall back to these defaults when not set.
         */
        private String channelId = "default_channel_id";
        private String channelName = "Default Channel";
        private int importance = NotificationManager.IMPORTANCE_DEFAULT;
        private PendingIntent pendingIntent = null;
        private PendingIntent deleteIntent = null;
        /**
         * Defaults to true, so tapping the notification dismisses it.
         */
        private boolean autoCancel = true;

        public Builder(String title, String message, int smallIcon) {
            this.title = title;
            this.message = message;
            this.smallIcon = smallIcon;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder importance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder pendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder deleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        public Builder autoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public NotificationService build() {
            return new NotificationService(this);
        }
    }
}
