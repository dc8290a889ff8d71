/*
 * Checks two paths from system events to the event bus and the ranker. A Wi-Fi connectivity
 * broadcast is expected to log WifiLogEntry records and to start UploadLogService on connect. On
 * disconnect, it should also put the last known location into the ranker's snapshot. A new app at
 * the head of the recent tasks, read by SnapshotService, is expected to log one ItemActivity and
 * ask MixedLayoutWidget to update; screen off and on then remove and restore the single snapshot
 * alarm. setUp nulls the static singletons by reflection before initializing them, so no instance
 * from an earlier test in the same JVM carries over.
 */
package com.nokia.z;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nokia.nextui.LoggedActivity;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogEntry;
import com.nokia.ranker.BaseRanker;
import com.nokia.z.source.DataSourceManager;
import com.nokia.z.logger.SnapshotService;
import com.nokia.z.services.UploadLogService;
import com.nokia.zwidget.MixedLayoutWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TileHandlersTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listeners that listen registers, in delivery order; the assertions read it by
     * index.
     */
    private final List<LogEntry> logged = new ArrayList<LogEntry>();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
        EventBus.init(context);
        ReflectionHelpers.setStaticField(LogManager.class, "context", null);
        ReflectionHelpers.setStaticField(DataSourceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseRanker.class, "instance", null);
        DataSourceManager.init(context);
        DataSourceManager.getInstance().initSources();
        LogManager.init(context);
    }

    private void listen(Class<? extends LoggedActivity> type) {
        // Registers for a single entry type; entries arrive as a collection and every one of them
        // is kept.
        EventBus.getInstance().register(new EntryListener() {
            @Override
            public void onEntriesReady(Collection<LogEntry> entries) {
                logged.addAll(entries);
            }
        }, type);
    }

    private void network(NetworkInfo info) {
        // Sets the network the shadow connectivity manager reports, then broadcasts the change;
        // passing null means no active network, which the test uses as the disconnect.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast and whatever work it posts before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiConnectAndDisconnectAreLoggedAndTheDisconnectReachesTheRanker() throws Exception {
        listen(WifiLogEntry.class);
        // Fetched before the network changes, so the snapshot read at the end belongs to this
        // instance.
        BaseRanker ranker = BaseRanker.getInstance(context, true);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // getNextStartedService takes the oldest started-service intent; the connect is expected
        // to have started the upload.
        Intent upload = shadowOf(context).getNextStartedService();
        assertEquals("com.nokia.z.services.UPLOAD.LOG", upload.getAction());
        assertEquals(UploadLogService.class.getName(), upload.getComponent().getClassName());

        // The location is set after the connect and before the disconnect, so finding it in the
        // snapshot shows the disconnect reached the ranker.
        Location moved = new Location(LocationManager.PASSIVE_PROVIDER);
        moved.setLatitude(60.17);
        moved.setLongitude(24.94);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, moved);
        network(null);

        // Exactly two entries: the connect first, then the disconnect.
        assertEquals(2, logged.size());
        assertEquals("Wi-Fi connected", ((WifiLogEntry) logged.get(0).activity).data.getString("message"));
        assertEquals("Wi-Fi disconnected", ((WifiLogEntry) logged.get(1).activity).data.getString("message"));
        Object snapshot = ReflectionHelpers.getField(ranker, "snapshot");
        // The latitude is only stored and read back, so a 1e-9 tolerance means it must come out
        // unchanged.
        assertEquals(60.17, ((Location) ReflectionHelpers.getField(snapshot, "location")).getLatitude(), 1e-9);
    }

    /**
     * Builds a recent task whose base intent resolves to a made-up activity labeled name; for
     * "Maps" the package is com.example.maps and the activity com.example.maps.Main.
     */
    private static ActivityManager.RecentTaskInfo task(Application context, String name) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example." + name.toLowerCase();
        activity.name = activity.packageName + ".Main";
        activity.processName = activity.packageName;
        activity.nonLocalizedLabel = name;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(activity.packageName, activity.name));
        // Registering the ResolveInfo lets code that resolves the task's base intent find the
        // label in nonLocalizedLabel.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = intent;
        return task;
    }

    @Test
    public void snapshotLogsTheNewlyUsedApp() {
        listen(ItemActivity.class);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<ActivityManager.RecentTaskInfo>();
        tasks.add(task(context, "Maps"));
        shadowOf(am).setRecentTasks(tasks);
        Robolectric.buildService(SnapshotService.class).get().onHandleIntent(new Intent("start"));
        // With Maps alone in the recent list, the first snapshot run is expected to log nothing.
        assertTrue(logged.isEmpty());

        // Index 0 is the head of the recent list, so Camera becomes the newly used app.
        tasks.add(0, task(context, "Camera"));
        shadowOf(am).setRecentTasks(tasks);
        Robolectric.buildService(SnapshotService.class).get().onHandleIntent(new Intent("start"));
        // Exactly one entry: Camera, while Maps, still in the list, is not logged again.
        assertEquals(1, logged.size());
        assertEquals("Camera", ((ItemActivity) logged.get(0).activity).displayName);
        // and the tile widget is asked to update
        assertTrue(shadowOf(context).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(MixedLayoutWidget.class.getName())));

        // the screen going off stops the snapshot alarm that the app's start set, and on starts it
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Each screen call also takes the started-service intent from the queue, so the next call
        // reads its own intent.
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** The screen broadcast, handed on to the snapshot service as the app registered it. */
    private void screen(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handedOn = shadowOf(context).getNextStartedService();
        // If the broadcast started no service, handedOn is null and getComponent throws, failing
        // the test.
        assertEquals(SnapshotService.class.getName(), handedOn.getComponent().getClassName());
        // The service is built and handed the intent here, so any alarm change is made before the
        // caller checks the alarms.
        Robolectric.buildService(SnapshotService.class).get().onHandleIntent(handedOn);
    }
}
