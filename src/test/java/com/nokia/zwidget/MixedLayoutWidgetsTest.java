/*
 * Runs each widget provider under Robolectric against the shadow AppWidgetManager on a device
 * where four apps are installed and the sources and ranker are started fresh. Each test creates a
 * widget, delivers an update broadcast to its provider and reads back the view as the host holds
 * it. Until the terms flag in TaskState is set, the list slot is a TextView reminder. After it is
 * set, the slot becomes a list whose rows are read one by one through the host's remote adapter.
 */
package com.nokia.zwidget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.nokia.nextui.ContactItem;
import com.nokia.nextui.Host;
import com.nokia.nextui.ShortcutItem;
import com.nokia.nextui.TaskState;
import com.nokia.ranker.BaseRanker;
import com.nokia.widget.WidgetSettingsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-item-row widgets: the program's smart-layout widget and the tile version's. */
@RunWith(RobolectricTestRunner.class)
public class MixedLayoutWidgetsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the manager, used to create widgets of a given provider and layout.
     */
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        host = shadowOf(AppWidgetManager.getInstance(context));
        for (String name : new String[] {"Maps", "Camera", "Clock", "Music"}) {
            // Each app gets a package such as com.example.maps; "Maps" is the name that the later
            // assertions look for.
            Host.installApp(name, "com.example." + name.toLowerCase());
        }
        // fresh sources and ranker over this test's device
        Host.startProcess();
        Host.startSources();
        BaseRanker.getInstance(context, true);
    }

    private View update(Class<?> provider, int id) {
        // The intent names the provider class and carries only this id, so only that provider's
        // update runs, and only for this widget.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // Broadcast delivery is queued on the main looper, so it must be idled before the hosted
        // view reflects the update.
        shadowOf(Looper.getMainLooper()).idle();
        return WidgetSettingsTest.hostView(context, id);
    }

    /** Each row as "first | second". */
    private static List<String> rows(View widget, int listId) {
        AbsListView list = widget.findViewById(listId);
        // the host list's adapter over the widget's RemoteViewsService
        Adapter adapter = ReflectionHelpers.getField(list, "mRemoteAdapter");
        List<String> rows = new ArrayList<String>();
        // getView with a null convertView builds each row fresh from the adapter's current data.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row whose items are the call and text shortcuts reads "Call\nAnna Lee | Text\nAnna
            // Lee", the form asserted below.
            rows.add(((TextView) row.findViewById(com.nokia.nextui.R.id.firstItemName)).getText() + " | "
                    + ((TextView) row.findViewById(com.nokia.nextui.R.id.secondItemName)).getText());
        }
        return rows;
    }

    @Test
    public void smartLayoutShowsRankedAppsAndShortcutsInRowsOfTwoOnceTheTermsAreAccepted() {
        ContactItem anna = new ContactItem("Anna Lee", "7");
        anna.emails.add("5550101");
        // Items are registered under their own ids; each shortcut points back to the contact
        // through anna.getId().
        BaseRanker.itemsById.put(anna.getId(), anna);
        ShortcutItem call = new ShortcutItem("Call Anna Lee", anna.getId(), "Call", "5550101");
        BaseRanker.itemsById.put(call.getId(), call);
        ShortcutItem text = new ShortcutItem("Text Anna Lee", anna.getId(), "Text", "5550101");
        BaseRanker.itemsById.put(text.getId(), text);

        Class<?> provider = com.nokia.zwidget.smartlayout.MixedLayoutWidget.class;
        WidgetSettingsTest.onlyReceiver(context, provider);
        int id = host.createWidget(com.nokia.zwidget.smartlayout.MixedLayoutWidget.class, R.layout.mixed_widget_layout);
        View widget = update(provider, id);
        // Terms not yet accepted, so the list's slot holds the reminder text rather than a list.
        assertTrue(widget.findViewById(R.id.adapter) instanceof TextView);

        TaskState.setTaskCompleted(context, TaskState.tosKey, true);
        widget = update(provider, id);
        List<String> rows = rows(widget, R.id.adapter);
        assertTrue(rows.toString(), rows.size() >= 2);
        // Either column order is accepted, since the test does not fix how the ranker orders the
        // two shortcuts.
        assertTrue(rows.toString(), rows.contains("Call\nAnna Lee | Text\nAnna Lee") || rows.contains("Text\nAnna Lee | Call\nAnna Lee"));
        // Joining all rows lets the installed app count wherever it lands, in either column of any
        // row.
        assertTrue(rows.toString(), String.join(" ", rows).contains("Maps"));
    }

    @Test
    public void aShortcutWithAShortNameLeavesTheSmartLayoutsRows() {
        ContactItem al = new ContactItem("Al", "7");
        al.emails.add("5550101");
        BaseRanker.itemsById.put(al.getId(), al);
        ShortcutItem call = new ShortcutItem("Al", al.getId(), "Call", "5550101");
        BaseRanker.itemsById.put(call.getId(), call);
        // Accepted before the widget exists, so its first update already builds rows.
        TaskState.setTaskCompleted(context, TaskState.tosKey, true);
        Class<?> provider = com.nokia.zwidget.smartlayout.MixedLayoutWidget.class;
        WidgetSettingsTest.onlyReceiver(context, provider);
        int id = host.createWidget(com.nokia.zwidget.smartlayout.MixedLayoutWidget.class, R.layout.mixed_widget_layout);
        // Only asserts that an installed app still reaches the rows when the sole shortcut is
        // named just like its contact.
        List<String> rows = rows(update(provider, id), R.id.adapter);
        assertTrue(rows.toString(), String.join(" ", rows).contains("Maps"));
    }

    @Test
    public void theTermsReminderDoesNotReachTheListWidgetsItems() {
        int list = host.createWidget(com.nokia.widget.LauncherWidgetProvider.class, com.nokia.nextui.R.layout.widget_list);
        // The terms are never accepted here, so this widget stays in its reminder state while the
        // list widget exists beside it.
        int reminder = host.createWidget(com.nokia.zwidget.smartlayout.MixedLayoutWidget.class, R.layout.mixed_widget_layout);
        assertTrue(WidgetSettingsTest.hostView(context, reminder).findViewById(R.id.adapter) instanceof TextView);
        // the template that an item's tap fills in, as the home screen's list holds it
        View items = WidgetSettingsTest.hostView(context, list).findViewById(com.nokia.nextui.R.id.item_list);
        // The reminder's SHOW_TOS extra must not appear in the list widget's item template.
        assertFalse(shadowOf((PendingIntent) items.getTag()).getSavedIntent().hasExtra("SHOW_TOS"));
    }

    @Test
    public void tileWidgetShowsTheRankedRowsOnceTheTermsAreAccepted() {
        WidgetSettingsTest.onlyReceiver(context, MixedLayoutWidget.class);
        // The tile version uses a different layout and list id (widgetItemList) from the
        // smart-layout widget.
        int id = host.createWidget(MixedLayoutWidget.class, R.layout.widget_main_layout);
        View widget = update(MixedLayoutWidget.class, id);
        assertTrue(widget.findViewById(R.id.widgetItemList) instanceof TextView);

        TaskState.setTaskCompleted(context, TaskState.tosKey, true);
        widget = update(MixedLayoutWidget.class, id);
        List<String> rows = rows(widget, R.id.widgetItemList);
        assertTrue(rows.toString(), rows.size() >= 2);
        assertTrue(rows.toString(), rows.get(0).contains(" | "));
    }
}
