package jp.co.melvabex.glay.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import jp.co.melvabex.glay.NotificationService;
import jp.co.melvabex.glay.R;

/**
 * Posts the message of a push (scheduled by FCMPushReceiverService) as a notification, on the
 * same channel as the direct path below API 21.
 */
public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        String message = params.getExtras().getString("extra_notification_message");
        new NotificationService.Builder(getString(R.string.app_name), message, R.drawable.ic_notification)
                .channelId("notify_badge")
                .channelName("Notification Channel")
                .build()
                .sendNotification(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
