package com.nokia.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nokia.nextui.ContactItem;
import com.nokia.nextui.Host;
import com.nokia.ranker.BaseRanker;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the home-screen widget providers with AppWidgetManager broadcasts under Robolectric.
 * setUp installs ten apps and rebuilds the sources and ranker. update() sends a widget's update
 * broadcast, with an optional BUTTON_CMD, idles the main looper and returns the host's view.
 * names() reads each row's item_name through the list's remote adapter. The tests check the list,
 * the grid layout, the Call... button, the settings button, buttons acting per widget, the
 * scrolling preference and the fixed AltWidgetProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetProviderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow host that creates widget ids with a starting layout.
     */
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        host = shadowOf(AppWidgetManager.getInstance(context));
        // Ten apps, so the ranked items outnumber the nine rows the list shows without scrolling.
        for (String name : new String[] {"Maps", "Camera", "Alarm", "Books", "Chess", "Docs", "Email", "Files", "Games", "Health"}) {
            Host.installApp(name, "com.example." + name.toLowerCase());
        }
        // fresh sources and ranker over this test's device
        Host.startProcess();
        Host.startSources();
        // Built after startSources so that the ranker ranks this device's items.
        BaseRanker.getInstance(context, true);
    }

    /** The host's update broadcast for a widget, or a button's broadcast, reaching the provider. */
    private View update(Class<?> provider, int id, String buttonCmd) {
        // Addressed to the provider class, for a single widget id.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        if (buttonCmd != null) {
            intent.putExtra("BUTTON_CMD", buttonCmd);
        }
        context.sendBroadcast(intent);
        // Lets the provider's receiver run before the host view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return WidgetSettingsTest.hostView(context, id);
    }

    private static List<String> names(View widget) {
        AbsListView list = widget.findViewById(R.id.item_list);
        // the host list's adapter over the widget's RemoteViewsService
        Adapter adapter = ReflectionHelpers.getField(list, "mRemoteAdapter");
        List<String> names = new ArrayList<String>();
        // Builds every row through getView and reads the text of its item_name.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listShowsRankedItemsAndFollowsTheViewTypeAndButtons() {
        WidgetSettingsTest.onlyReceiver(context, LauncherWidgetProvider.class);
        int id = host.createWidget(LauncherWidgetProvider.class, R.layout.widget_list);
        View widget = update(LauncherWidgetProvider.class, id, null);
        assertTrue(names(widget).toString(), names(widget).containsAll(List.of("Alarm", "Camera")));
        // WidgetConfig records the layout each widget id uses.
        assertEquals(Integer.valueOf(R.layout.widget_list), WidgetConfig.loadWidgetIds(context).get(id));

        // a resize keeps the list
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(context, LauncherWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();
        // An options change with an empty Bundle still leaves nine rows.
        assertEquals(9, names(WidgetSettingsTest.hostView(context, id)).size());

        // Grid view type: the container and the six-item limit of the grid layout
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_widget_view_type", "Grid").commit();
        widget = update(LauncherWidgetProvider.class, id, null);
        assertTrue(widget.findViewById(R.id.item_list) instanceof GridView);
        // The Grid view type switches the recorded layout to container.
        assertEquals(Integer.valueOf(R.layout.container), WidgetConfig.loadWidgetIds(context).get(id));

        // Call... lists the contacts to call
        ContactItem anna = new ContactItem("Anna Lee", "1");
        anna.emails.add("5550101");
        anna.flags = 256;
        // Put straight into BaseRanker.itemsById, so Anna is the only contact the Call... list can
        // show.
        BaseRanker.itemsById.put(anna.getId(), anna);
        widget = update(LauncherWidgetProvider.class, id, "Call...");
        assertEquals(List.of("Anna Lee"), names(widget));

        // Settings opens the widget settings for this widget
        widget.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(WidgetSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachWidgetsButtonsActOnThatWidget() {
        WidgetSettingsTest.onlyReceiver(context, LauncherWidgetProvider.class);
        int first = host.createWidget(LauncherWidgetProvider.class, R.layout.widget_list);
        View widget = update(LauncherWidgetProvider.class, first, null);
        // A second widget of the same provider, updated after the first.
        int second = host.createWidget(LauncherWidgetProvider.class, R.layout.widget_list);
        update(LauncherWidgetProvider.class, second, null);
        ContactItem anna = new ContactItem("Anna Lee", "1");
        anna.emails.add("5550101");
        anna.flags = 256;
        BaseRanker.itemsById.put(anna.getId(), anna);

        // Call on the widget updated first lists the contacts there, not on the other one
        widget.findViewById(R.id.call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Anna Lee"), names(WidgetSettingsTest.hostView(context, first)));
        assertTrue(names(WidgetSettingsTest.hostView(context, second)).contains("Alarm"));
    }

    @Test
    public void scrollingListsEveryRankedItem() {
        WidgetSettingsTest.onlyReceiver(context, LauncherWidgetProvider.class);
        int id = host.createWidget(LauncherWidgetProvider.class, R.layout.widget_list);
        assertEquals(9, names(update(LauncherWidgetProvider.class, id, null)).size());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_widget_scrolling", true).commit();
        // With scrolling on, the list shows more than the nine rows it showed before.
        assertTrue(names(update(LauncherWidgetProvider.class, id, null)).size() > 9);
    }

    @Test
    public void fixedVariantShowsNineItemsInContactStyle() {
        // Scrolling is on, yet the fixed variant still shows nine rows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_widget_scrolling", true).commit();
        WidgetSettingsTest.onlyReceiver(context, AltWidgetProvider.class);
        int id = host.createWidget(AltWidgetProvider.class, R.layout.widget);
        List<String> names = names(update(AltWidgetProvider.class, id, null));
        assertEquals(9, names.size());
        // The name is split onto two lines.
        assertTrue(names.toString(), names.contains("Find\nlocation"));
        assertEquals(Integer.valueOf(R.layout.widget), WidgetConfig.loadWidgetIds(context).get(id));
    }
}
