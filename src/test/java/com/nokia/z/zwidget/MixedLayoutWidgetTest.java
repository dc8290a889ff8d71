/*
 * Checks MixedLayoutWidget's two states. Before the "TOS" preference is set, its launcher view is
 * a text reminder; after onUpdate, it becomes a GridView whose cells come from
 * WidgetRemoteViewsService. The installed app is pushed into the ItemStore's source 1 with
 * refresh() so the cell factory has data to show.
 */
package com.nokia.z.zwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.nokia.nextui.Host;
import com.nokia.z.R;
import com.nokia.z.datasources.ApplicationSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import o.ItemStore;
import util.WidgetRemoteViewsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MixedLayoutWidgetTest {

  @Test
  public void showsTheTermsReminderUntilTheyAreAcceptedThenTheApps() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    ((ApplicationSource) ItemStore.get().getSource(1)).refresh();
    AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    ShadowAppWidgetManager shadow = shadowOf(widgets);

    // The widget is created from the reminder layout, so the launcher view starts as a TextView
    // holding the reminder string.
    int id = shadow.createWidget(MixedLayoutWidget.class, R.layout.widget_tos_reminder);
    TextView reminder = (TextView) shadow.getViewFor(id).findViewById(R.id.launcher);
    assertEquals(app.getString(R.string.widget_tos_reminder), reminder.getText().toString());

    common.Prefs.putBoolean(app, "TOS", true);
    // Once "TOS" is set, a fresh onUpdate for the same id must replace the launcher view with a
    // GridView.
    new MixedLayoutWidget().onUpdate(app, widgets, new int[] {id});
    assertTrue(shadow.getViewFor(id).findViewById(R.id.launcher) instanceof GridView);

    RemoteViewsService.RemoteViewsFactory cells = Robolectric.setupService(WidgetRemoteViewsService.class)
        .onGetViewFactory(new Intent());
    // onDataSetChanged has to run before getCount so the factory loads the current items.
    cells.onDataSetChanged();
    boolean mailShown = false;
    for (int i = 0; i < cells.getCount(); i++) {
      // Each RemoteViews cell is inflated with apply and checked for "Mail"; any position counts,
      // so cell order is not assumed.
      TextView cell = (TextView) cells.getViewAt(i).apply(app, null);
      mailShown |= "Mail".contentEquals(cell.getText());
    }
    assertTrue(mailShown);
  }
}
