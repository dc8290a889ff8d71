/*
 * Drives the widget settings screen under Robolectric and checks that picking a view type in its
 * list preference re-lays the widget out. For Fullscreen, the widget's item_list becomes a
 * GridView; for List, it becomes a ListView again. In both cases the layout that WidgetConfig
 * stores for the widget id follows the choice. The test repeats the pick after recreating the
 * activity, so a listener lost on recreation would fail it. Two public static helpers sit beside
 * the test: onlyReceiver narrows the registered widget providers, and hostView rebuilds a widget's
 * current views from the shadow manager's records.
 */
package com.nokia.widget;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric hands a broadcast for one widget provider to every provider with the update
     * action; Android gives it to the named component alone.
     */
    public static void onlyReceiver(Application context, Class<?> named) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            // Only AppWidgetProvider receivers of another class are dropped, so non-widget
            // receivers and the named provider stay registered; if named is not a provider class,
            // every widget provider is removed.
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider && wrapper.broadcastReceiver.getClass() != named) {
                context.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }

    /**
     * The widget as the home screen shows it: its last views applied in an AppWidgetHostView,
     * which binds list adapters to the widget's RemoteViewsService.
     */
    public static View hostView(Application context, int id) {
        // widgetInfos is a private field of the shadow manager, keyed by widget id, so it is read
        // by reflection; the id must be one the manager created, since the lookup result is used
        // unchecked.
        Map<Integer, Object> widgets = ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(context)), "widgetInfos");
        AppWidgetHostView host = new AppWidgetHostView(context);
        RemoteViews views = ReflectionHelpers.getField(widgets.get(id), "lastRemoteViews");
        // Applying the RemoteViews with the host as parent inflates real views, and adding them
        // gives the host a child tree that findViewById can search.
        host.addView(views.apply(context, host));
        return host;
    }

    @Test
    public void viewTypeChosenInTheSettingsRelaysTheWidgetOut() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
        // Called before createWidget so the new widget's update broadcast reaches
        // LauncherWidgetProvider only, not every provider registered.
        onlyReceiver(context, LauncherWidgetProvider.class);
        // The widget starts on the list layout, so switching to Fullscreen is a real change.
        int id = host.createWidget(LauncherWidgetProvider.class, R.layout.widget_list);
        // The activity reads the widget id from EXTRA_APPWIDGET_IDS; setup takes it through its
        // lifecycle so the preference fragment exists before it is looked up.
        ActivityController<WidgetSettingsActivity> controller = Robolectric.buildActivity(WidgetSettingsActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id})).setup();
        WidgetSettingsActivity activity = controller.get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference viewType = (ListPreference) fragment.findPreference("pref_widget_view_type");

        // what the list dialog does when Fullscreen is picked
        if (viewType.getOnPreferenceChangeListener().onPreferenceChange(viewType, "Fullscreen")) {
            // As in the dialog, the value is stored only when the listener accepts it; calling the
            // listener alone would leave the preference's value unchanged.
            viewType.setValue("Fullscreen");
        }
        // Runs the main-looper work posted by the change, so the widget update lands before its
        // view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getViewFor(id).findViewById(R.id.item_list) instanceof GridView);
        // loadWidgetIds maps widget id to layout resource; Integer.valueOf makes assertEquals
        // compare boxed values rather than int against Integer.
        assertEquals(Integer.valueOf(R.layout.widget_fullscreen), WidgetConfig.loadWidgetIds(context).get(id));

        // the screen turns: the settings are made again and act the same
        activity = controller.recreate().get();
        // The recreated activity has a new fragment and preference, so both are looked up again;
        // the old references belong to the destroyed activity.
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        viewType = (ListPreference) fragment.findPreference("pref_widget_view_type");

        if (viewType.getOnPreferenceChangeListener().onPreferenceChange(viewType, "List")) {
            viewType.setValue("List");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getViewFor(id).findViewById(R.id.item_list) instanceof ListView);
        assertEquals(Integer.valueOf(R.layout.widget_list), WidgetConfig.loadWidgetIds(context).get(id));
    }
}
