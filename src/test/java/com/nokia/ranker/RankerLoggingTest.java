/*
 * Checks that events arriving while the launcher runs reach the ranker. One test adds a call-log
 * row and announces it with notifyChange. The other fires the Snapshot alarm before and after Maps
 * appears in the recent tasks. ZLauncherApp is set as the application so that its start registers
 * the call-log monitor and schedules the alarm. Both tests set SeedingDone beforehand, and both
 * read rankings through RankerRankingTest.rank.
 */
package com.nokia.ranker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import com.nokia.core.logger.Snapshot;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.Host;
import com.nokia.nextui.LogEntry;
import com.nokia.nextui.ZLauncherApp;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static com.nokia.nextui.Host.context;
import static com.nokia.ranker.RankerRankingTest.rank;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** New calls and newly used apps reach the ranker while the launcher runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZLauncherApp.class)
public class RankerLoggingTest {
    @Test
    public void aNewCallInTheCallLogTrainsTheRanker() throws Exception {
        // One number each and no calls yet, so the first ranking is in name order.
        Host.contacts(new String[] {"1", "Ann Lee", "5550101"}, new String[] {"2", "Bob Moss", "5550102"});
        // Keeps the call-log provider so that a row can be added after the launcher has started.
        Host.Provider calls = Host.calls();
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("SeedingDone", true).commit();
        Host.startProcess();
        Host.startSources();
        assertEquals("[Ann Lee, Bob Moss]", rank("call", ""));

        final List<JSONObject> logged = new ArrayList<JSONObject>();
        // Collects the JSON data of each DataActivity posted, to check what was logged for the
        // call.
        EventBus.getInstance().register(new EntryListener() {
            @Override public void onEntriesReady(Collection<LogEntry> entries) {
                for (LogEntry entry : entries) logged.add(((DataActivity) entry.activity).data);
            }
        }, DataActivity.class);
        // the monitor that ZLauncherApp started sees the change
        long when = System.currentTimeMillis();
        // A row for Bob dated now.
        calls.row("calls", "5550102", "Bob Moss", when, 2, 30);
        context().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // Advances the main looper two seconds so that the work the change notification set off
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A single new call moves Bob ahead of Ann.
        assertEquals("[Bob Moss, Ann Lee]", rank("call", ""));
        // The logged data keeps the call-log row's date unchanged.
        assertEquals(when, logged.get(0).getLong("date"));
    }

    @Test
    public void snapshotLogsNewlyUsedApps() throws Exception {
        Host.installApp("Maps", "com.example.maps");
        Host.installApp("Mail", "com.example.mail");
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("SeedingDone", true).commit();
        Host.startProcess();
        Host.startSources();
        // With no use recorded, Mail and Maps are in name order.
        assertEquals("[Mail, Maps]", rank(null, "ma"));

        // the alarm that ZLauncherApp scheduled reaches the Snapshot receiver
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        PendingIntent snapshot = null;
        // Picks the scheduled alarm whose PendingIntent targets the Snapshot receiver. If none is
        // found, snapshot stays null and send() fails the test.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (Snapshot.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) snapshot = alarm.operation;
        }
        // The first snapshot runs with no recent tasks. Only the second one sees Maps, so Maps is
        // newly used between the two.
        snapshot.send();
        shadowOf(Looper.getMainLooper()).idle();
        recentTask("com.example.maps");
        snapshot.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Maps, Mail]", rank(null, "ma"));
    }

    /**
     * Replaces the shadow ActivityManager's recent tasks with a single task whose base intent
     * names pkg + ".Main".
     */
    private static void recentTask(String pkg) {
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent().setClassName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setRecentTasks(Arrays.asList(task));
    }
}
