/*
 * Robolectric tests of launcher screens other than the home flow: folders, the synonyms grid,
 * widget picking and placement, the data monitor, settings and the applications list. Most tests
 * first build a fake host with Host.startProcess and Host.installApp, then initialize
 * PreferenceHelper and HostContext, so the item repository has content before the activity is
 * built. The await helper idles the main looper between 10 ms sleeps for at most 300 rounds while
 * background loading runs. Screen contents are checked through the adapters of grids and lists and
 * through started intents.
 */
package com.nokia.z.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nokia.nextui.Host;
import com.nokia.nextui.LogProviderContract;
import com.nokia.nextui.R;
import com.nokia.z.datamonitor.DataMonitorActivity;
import com.nokia.z.ui.appwidgets.PickWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.Callable;

import common.FolderInfo;
import common.HostContext;
import common.ItemRepository;
import common.PreferenceHelper;
import common.ResourceLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** A fragment's grid: the support library wraps a fragment's view in a frame. */
    private static GridView grid(android.view.View view) {
        // Any other view shape makes one of the casts throw ClassCastException.
        return view instanceof GridView ? (GridView) view : (GridView) ((android.view.ViewGroup) view).getChildAt(0);
    }

    @Test
    public void aFolderShowsItsAppsInPagesOfTwelveAndATapLaunchesOne() throws Exception {
        Host.startProcess();
        // Installs 13 apps, numbered 10 to 22; at twelve per page that makes two pages, 12 + 1.
        for (int i = 10; i < 23; i++) {
            Host.installApp("App " + i, "com.example.app" + i);
        }
        PreferenceHelper.init(app);
        HostContext.init(app);
        FolderInfo folder = new FolderInfo();
        // Puts the id of every item getItems(1) returns into the folder; each item is cast to
        // AppItem, so the call must yield only app items.
        for (Object item : ItemRepository.getInstance().getItems(1)) {
            folder.getItemIds().add(((common.AppItem) item).getId());
        }
        HostContext.getInstance().folders.put("f1", folder);
        // The folder screen finds which folder to open through the key stored under
        // ResourceLoader.folderPrefKey, here "f1".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ResourceLoader.folderPrefKey, "f1").commit();

        FolderViewActivity activity = Robolectric.buildActivity(FolderViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Idling lets the fragments create their views before the first page's grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = grid(FolderViewActivity.getPagerAdapter(activity).pages.get(0).getView());
        assertEquals(12, grid.getAdapter().getCount());
        // Position 0 is "App 10", the first one installed, so its launch targets
        // com.example.app10.Main.
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.app10.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSynonymsGridShowsTheItemsOfItsTitle() throws Exception {
        Host.startProcess();
        Host.installApp("Notes", "com.example.notes");
        Host.installApp("Camera", "com.example.camera");
        PreferenceHelper.init(app);
        HostContext.init(app);
        // With the repository loaded and "Camera" as SYNONYMS_TITLE, only one of the two installed
        // apps should end up in the grid.
        ItemRepository.getInstance().load(app);
        Intent intent = new Intent(app, SynonymsGridActivity.class).putExtra("SYNONYMS_TITLE", "Camera");
        SynonymsGridActivity activity = Robolectric.buildActivity(SynonymsGridActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((android.widget.TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        // getPagerAdapter also accepts the synonyms activity, so its first page is read the same
        // way as a folder's.
        GridView grid = grid(FolderViewActivity.getPagerAdapter(activity).pages.get(0).getView());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aWidgetPickedFromTheHomeIsBoundAndPlacedOnItsWidgetPage() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, "com.example.ClockWidget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = app.getPackageName();
        info.providerInfo.name = "com.example.ClockWidget";
        // The label is "Clock 4x2", but the picker cell later has to read just "Clock".
        info.providerInfo.nonLocalizedLabel = "Clock 4x2";
        info.providerInfo.applicationInfo = app.getApplicationInfo();
        info.minWidth = 100;
        info.minHeight = 100;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The provider is registered both per profile and globally, and binding is allowed, so the
        // picker can list it and bind the new widget id.
        widgets.addInstalledProvidersForProfile(Process.myUserHandle(), info);
        widgets.addInstalledProvider(info);
        widgets.setAllowedToBindAppWidgets(true);

        common.Prefs.putBoolean(app, "TOS", true);
        org.robolectric.android.controller.ActivityController<NextUIMain> controller =
                Robolectric.buildActivity(NextUIMain.class).setup();
        NextUIMain home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The widget page is pager item 2. Its first child is the control that opens the picker,
        // and child 1 is the container that later holds placed widgets.
        NextUIMain.getPager(home).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup widgetPage = (android.view.ViewGroup) ((android.view.ViewGroup)
                ((android.support.v4.app.Fragment) NextUIMain.getFragments(home).get(2)).getView()).getChildAt(0);
        widgetPage.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The pick is expected under request code 1339, and its intent carries the allocated
        // appWidgetId that is checked after binding.
        assertEquals(1339, pick.requestCode);
        final int id = pick.intent.getIntExtra("appWidgetId", -1);
        // Home is paused and stopped while the picker runs, and brought back only after the result
        // has been delivered.
        controller.pause().stop();

        final PickWidgetActivity picker = Robolectric.buildActivity(PickWidgetActivity.class, pick.intent).setup().get();
        // The picker loads providers in the background; the wait ends once the single registered
        // provider is listed.
        await(() -> PickWidgetActivity.getProviders(picker).size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View cell = picker.findViewById(R.id.widget_cell_1);
        assertEquals("Clock", ((android.widget.TextView) cell.findViewById(R.id.widget_title)).getText().toString());
        cell.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(info.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(id).provider);
        // receiveResult hands the picker's result intent to home for the pick request; after
        // resuming, the widget container must hold exactly one view.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup placed = (android.view.ViewGroup) widgetPage.getChildAt(1);
        assertEquals(1, placed.getChildCount());
    }

    @Test
    public void theDataMonitorListsTheCollectedLog() {
        ContentValues values = new ContentValues();
        values.put(LogProviderContract.LOG_ENTRY, "{\"event\":\"launch\"}");
        // One inserted log row should give the monitor's list exactly one entry, with two tabs in
        // the action bar.
        app.getContentResolver().insert(LogProviderContract.CONTENT_URI, values);
        DataMonitorActivity monitor = Robolectric.buildActivity(DataMonitorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = (AbsListView) monitor.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, monitor.getActionBar().getTabCount());
    }

    @Test
    public void leavingTheImprovementProgramStopsTheActivityLogSync() {
        // Sync is enabled first, so the test can see the preference click turn it off.
        common.AccountSyncSettings.INSTANCE.enableSync(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = (android.widget.ListView) settings.getFragmentManager()
                .findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // row stays -1 if no preference has the key improvement_program_mode; if several match,
        // the last one wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && "improvement_program_mode".equals(((android.preference.Preference) item).getKey())) {
                row = i;
            }
        }
        // The first click clears the preference and makes the sync account not syncable (0). The
        // second click turns automatic sync back on.
        list.performItemClick(null, row, row);
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("improvement_program_mode", true));
        android.accounts.Account account = common.AccountSyncSettings.INSTANCE.getSyncAccount(app);
        assertEquals(0, android.content.ContentResolver.getIsSyncable(account, common.AccountSyncSettings.AUTHORITY));
        list.performItemClick(null, row, row);
        assertTrue(android.content.ContentResolver.getSyncAutomatically(account, common.AccountSyncSettings.AUTHORITY));
    }

    @Test
    public void theApplicationsScreenShowsTheInstalledAppsAsTheyAreInstalledAndRemoved() throws Exception {
        Host.startProcess();
        Host.installApp("Mail", "com.example.mail");
        org.robolectric.android.controller.ActivityController<ApplicationsActivity> controller =
                Robolectric.buildActivity(ApplicationsActivity.class).setup();
        final ApplicationsActivity activity = controller.get();
        // The grid fills asynchronously, so the test waits for at least one item before reading
        // the first.
        await(() -> grid(activity.findViewById(R.id.applications_grid)).getCount() > 0);
        assertEquals("Mail", ((common.AppItem) grid(activity.findViewById(R.id.applications_grid))
                .getAdapter().getItem(0)).name);

        // While the screen is paused, Notes is installed and Mail removed, each announced by a
        // package broadcast. After resume, the grid must show only Notes.
        controller.pause();
        Host.installApp("Notes", "com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.notes")));
        shadowOf(app.getPackageManager()).deletePackage("com.example.mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.mail")));
        // idle() runs the receivers for both broadcasts before the screen resumes.
        shadowOf(Looper.getMainLooper()).idle();
        // the open screen comes back to the front
        controller.resume();
        await(() -> grid(activity.findViewById(R.id.applications_grid)).getCount() == 1);
        assertEquals("Notes", ((common.AppItem) grid(activity.findViewById(R.id.applications_grid))
                .getAdapter().getItem(0)).name);
    }
}
