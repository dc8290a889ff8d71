/*
 * Broadcast receiver that periodically samples recent tasks and logs applications newly seen since
 * the last sample. schedule sets a repeating alarm that fires this receiver. cancelSchedule builds
 * an equal PendingIntent (same request code and same component intent) so the alarm manager
 * matches and cancels it. On each broadcast while the screen is on, it compares the process names
 * of up to ten recent tasks with the set saved by the previous run. It posts an ItemActivity for
 * each process not in that set, saves the new set, and updates the widgets when anything was
 * posted.
 */
package com.nokia.core.logger;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.R;
import com.nokia.widget.LauncherWidgetProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Snapshot extends BroadcastReceiver {
    private static final String logTag = Snapshot.class.getName();

    /**
     * The first alarm is due immediately and repeats at the interval read from the
     * launcher_snapshot_period resource, in milliseconds. RTC alarms do not wake the device; they
     * are delivered once it is awake.
     */
    public static void schedule(Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Snapshot.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                context.getResources().getInteger(R.integer.launcher_snapshot_period), pi);
    }

    /**
     * Cancelling works because the PendingIntent built here equals the one made by schedule.
     */
    public static void cancelSchedule(Context context) {
        Intent intent = new Intent(context, Snapshot.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // With the screen off the sample is skipped and the saved set stays as it was.
        if (!pm.isScreenOn()) {
            return;
        }
        // A partial wake lock keeps the CPU running while the tasks are read and the set is saved.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(10, 0);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // Null on the very first run, before any set has been saved.
            Set<String> lastSnapshot = settings.getStringSet("snapshot_actions", null);
            Set<String> thisSnapshot = new HashSet<String>();

            boolean anyChanged = false;
            for(ActivityManager.RecentTaskInfo task : recentTasks) {
                try {
                    ResolveInfo activity = packageManager.resolveActivity(task.baseIntent, 0);
                    // resolveActivity can return null; the resulting NullPointerException is
                    // caught below and the task is skipped without being recorded.
                    String proc = activity.activityInfo.processName;

                    // On the first run nothing is logged and every current process becomes the
                    // baseline. For example, a saved set {A, B} with current tasks A and C logs
                    // only C and saves {A, C}.
                    if(lastSnapshot == null || lastSnapshot.contains(proc)) {
                        // already seen in the previous snapshot
                    }
                    else {
                        // log the action!
                        ItemActivity ia = new ItemActivity("", new ApplicationItem(activity.activityInfo.loadLabel(packageManager).toString()));
                        Log.i(logTag, "Logging for " + activity.activityInfo.loadLabel(packageManager).toString());
                        EventBus.post(ia);
                        anyChanged = true;
                    }
                    thisSnapshot.add(proc);
                }
                catch (NullPointerException e) {
                    // tasks that cannot be resolved are skipped
                }
            }

            // The saved set is replaced, not merged, so a process that drops out of the recent
            // tasks and returns later is logged again.
            settings.edit().putStringSet("snapshot_actions", thisSnapshot).commit();

            if (anyChanged) {
                // Update the widgets
                LauncherWidgetProvider.updateAllWidgets(context);
            }
        }
        catch (Exception e) {
            // the snapshot is abandoned
        }
        wl.release();
    }
}
