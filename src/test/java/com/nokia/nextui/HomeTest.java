/*
 * Robolectric tests of the launcher's start on a fake device built with Host. The first test goes
 * through the terms dialog, the widgets' update, the dock, and the log entries of a dock launch.
 * The second checks that the home's calendar block reads the next event again each time the home
 * comes back.
 */
package com.nokia.nextui;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nokia.widget.WidgetSettingsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's start: the terms gate, then the home with the dock of favourite apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Entries that the EventBus hands to the listener registered in device(), in the order they
     * are delivered.
     */
    private final List<LogEntry> logged = new ArrayList<LogEntry>();

    @Before
    public void device() {
        Host.installApp("Phone", "com.example.phone", "com.example.phone.DialerActivity");
        Host.installApp("Messages", "com.example.messages", "com.example.messages.MmsActivity");
        Host.installApp("Web", "com.example.web", "com.example.web.BrowserActivity");
        Host.installApp("Photos", "com.example.photos", "com.example.photos.CameraActivity");
        Host.installApp("Calculator", "com.example.calc", "com.example.calc.Calc");
        // startProcess drops the singletons, so the listener below is registered on a fresh
        // EventBus in each test.
        Host.startProcess();
        EntryListener listener = new EntryListener() {
            @Override
            public void onEntriesReady(Collection<LogEntry> entries) {
                logged.addAll(entries);
            }
        };
        // Only SelectionActivity and ItemActivity entries are collected, which the count of two at
        // the end relies on.
        EventBus.getInstance().register(listener, SelectionActivity.class);
        EventBus.getInstance().register(listener, ItemActivity.class);
    }

    @Test
    public void termsThenHomeAndDockLaunch() throws Exception {
        // two widgets on the home screen remind of the terms; the system hands each its update (below)
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.context()));
        // The two widgets come from two provider classes of the same simple name in different
        // packages, and start with different layouts.
        int tile = widgets.createWidget(com.nokia.zwidget.MixedLayoutWidget.class, R.layout.widget_main_layout);
        int other = widgets.createWidget(com.nokia.z.zwidget.MixedLayoutWidget.class, R.layout.widget_tos_reminder);
        WidgetSettingsTest.onlyReceiver(RuntimeEnvironment.getApplication(), null);
        NextUIMain main = Robolectric.buildActivity(NextUIMain.class).setup().get();
        Host.idle();
        // On the first start the terms dialog is shown, and the pager stays hidden until the terms
        // are accepted.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.viewPager).getVisibility());
        assertFalse(TaskState.isTaskCompleted(main, TaskState.tosKey));

        // Accepting records tosKey as completed, closes the dialog and shows the pager with
        // HomeFragment as its first page.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(terms.isShowing());
        assertTrue(TaskState.isTaskCompleted(main, TaskState.tosKey));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPager).getVisibility());
        assertTrue(main.pagerAdapter.getItem(0) instanceof HomeFragment);
        // and show their items now
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The update broadcasts are only recorded here, so each is delivered by hand: the
            // receiver class named in its component is instantiated and given the intent.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
                ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName()).newInstance()).onReceive(main, sent);
            }
        }
        assertTrue(widgets.getViewFor(tile).findViewById(R.id.widgetItemList) instanceof AbsListView);
        assertTrue(widgets.getViewFor(other).findViewById(R.id.launcher) instanceof AbsListView);

        // the dock holds the four default favourites, last first; the home's results leave them out
        Host.waitFor(() -> Host.names(Host.homeList(main)).contains("Calculator"));
        List<String> results = Host.names(Host.homeList(main));
        assertFalse(results.toString(), results.contains("Phone") || results.contains("Messages"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ic_3).getVisibility());
        // Of the first four apps installed, Photos is the last, so last first puts it in ic_0 and
        // the click starts its CameraActivity.
        main.findViewById(R.id.ic_0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.photos.CameraActivity", started.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.ic_0).isSelected());
        Host.idle();
        // Idling delivers the log entries: the launch yields one SelectionActivity entry followed
        // by one ItemActivity entry.
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).activity instanceof SelectionActivity);
        assertTrue(logged.get(1).activity instanceof ItemActivity);
    }

    @Test
    public void homeReadsTheNextCalendarEventAgain() {
        long now = System.currentTimeMillis();
        // Host's provider answers any instances/when/... query from this table, so both rows are
        // in range whatever times the home asks for.
        Host.Provider calendar = Host.provider("com.android.calendar").table("instances/when",
                "_id", "title", "begin", "end", "eventLocation", "description", "calendar_id", "event_id");
        // Standup runs from one to one and a half hours from now and Dentist from two to two and a
        // half hours, so Standup is the next event.
        calendar.row("instances/when", "1", "Standup", now + 3600000, now + 5400000, "", "", "1", "11")
                .row("instances/when", "2", "Dentist", now + 7200000, now + 9000000, "", "", "1", "12");
        TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
        NextUIMain main = Host.startHome();
        TextView event = (TextView) main.findViewById(R.id.eventTitle);
        assertEquals("Standup", event.getText().toString());

        // the shown event is deleted on the device
        calendar.rows.get("instances/when").remove(0);
        // pressHome pauses and resumes the activity; the block shows Dentist afterwards, so
        // resuming reads the provider again.
        Host.pressHome();
        assertEquals("Dentist", event.getText().toString());
        main.findViewById(R.id.calendarBlock).performClick();
        // The block opens the event by its event_id column, 12 for Dentist, not by the instance's
        // _id.
        assertEquals("content://com.android.calendar/events/12", shadowOf(main).getNextStartedActivity().getDataString());

        calendar.rows.get("instances/when").clear();
        Host.pressHome();
        assertEquals("No calendar events", event.getText().toString());
    }
}
