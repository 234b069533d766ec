/*
 * Static helpers for activities: attaching a fragment to a container view, converting dp to
 * pixels, and finding the base intent of one of this app's own tasks.
 */
package jp.co.melvabex.glay.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;
import java.util.Objects;

public class ActivityUtils {

    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     *
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // Both checks throw NullPointerException on a null manager or fragment before any
        // transaction starts.
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add places the fragment on top of whatever the container already holds, and commit
        // schedules the transaction rather than running it at once.
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and rounding gives whole pixels, so 16
        // dp is 32 px at density 2.0 and 24 px at 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns the base intent of the last task in the list whose component belongs to this
     * package, with its flags replaced by FLAG_ACTIVITY_NEW_TASK. If no task matches, the passed
     * intent comes back unchanged. A task whose base intent has no component makes requireNonNull
     * throw.
     */
    public static Intent getPreviousIntent(Intent intent, Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Below API 21 the method scans up to 1024 recent tasks; from 21 on, getAppTasks lists
        // only this app's own tasks.
        if (Build.VERSION.SDK_INT < 21) {
            List<ActivityManager.RecentTaskInfo> recentActivityTasks = mActivityManager.getRecentTasks(1024, 0);
            String packageName = context.getPackageName();
            if (!recentActivityTasks.isEmpty()) {
                for (int i = 0; i < recentActivityTasks.size(); i++) {
                    ActivityManager.RecentTaskInfo task = recentActivityTasks.get(i);
                    if (Objects.requireNonNull(task.baseIntent.getComponent()).getPackageName().equals(packageName)) {
                        intent = task.baseIntent;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        } else {
            List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
            String packageName = context.getPackageName();
            if (!appTasks.isEmpty()) {
                for (int i = 0; i < appTasks.size(); i++) {
                    ActivityManager.AppTask task = appTasks.get(i);
                    if (Objects.requireNonNull(task.getTaskInfo().baseIntent.getComponent()).getPackageName().equals(packageName)) {
                        intent = task.getTaskInfo().baseIntent;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        }
        return intent;
    }
}
