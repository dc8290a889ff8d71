package com.nokia.nextui;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import com.nokia.ranker.BaseRanker;
import com.nokia.ranker.Ranker;
import com.nokia.z.source.BookmarkObserver;
import com.nokia.z.source.DataSourceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: installed apps, small device providers (contacts, call log,
 * SMS, bookmarks), and a fresh process (the program's singletons dropped, as a new process has them).
 */
public final class Host {
    /** Serves the rows of a table per path; "phone_lookup/NUMBER" answers from the table "phone_lookup". */
    public static final class Provider extends ContentProvider {
        final Map<String, String[]> columns = new HashMap<String, String[]>();
        final Map<String, List<Object[]>> rows = new HashMap<String, List<Object[]>>();

        public Provider table(String path, String... names) {
            columns.put(path, names);
            rows.put(path, new ArrayList<Object[]>());
            return this;
        }

        public Provider row(String path, Object... values) {
            rows.get(path).add(values);
            return this;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath().substring(1);
            String number = null;
            if (path.startsWith("phone_lookup/")) {
                number = uri.getLastPathSegment();
                path = "phone_lookup";
            }
            // the calendar's instances between two times: all of them
            if (path.startsWith("instances/when/")) path = "instances/when";
            if (!columns.containsKey(path)) return null;
            MatrixCursor cursor = new MatrixCursor(columns.get(path));
            for (Object[] row : rows.get(path)) {
                if (number == null || number.equals(row[0])) cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Provider provider(String authority) {
        return Robolectric.setupContentProvider(Provider.class, authority);
    }

    private static NextUIMain shown;
    private static ActivityController<NextUIMain> controller;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the display's frame: the pager's scroll runs on (nothing is drawn here)
        for (int frame = 0; shown != null && frame < 2; frame++) {
            shown.viewPager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** An installed app with a launcher activity pkg/cls. */
    public static void installApp(String label, String pkg, String cls) {
        PackageInfo pack = new PackageInfo();
        pack.packageName = pkg;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pkg;
        pack.applicationInfo.processName = pkg;
        pack.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.name = cls;
        activity.packageName = pkg;
        activity.processName = pkg;
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = pack.applicationInfo;
        shadowOf(context().getPackageManager()).installPackage(pack);
        shadowOf(context().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
    }

    /** An installed app with a launcher activity pkg/pkg.Main. */
    public static void installApp(String label, String pkg) {
        installApp(label, pkg, pkg + ".Main");
    }

    /** Contacts {id, name, numbers (comma-separated)[, email]}; an empty field leaves it out. */
    public static Provider contacts(String[]... people) {
        Provider p = provider("com.android.contacts")
                .table("contacts", "_id", "display_name")
                .table("data/phones", "contact_id", "data1", "data2")
                .table("data/emails", "contact_id", "data1")
                .table("phone_lookup", "number", "_id", "display_name");
        for (String[] c : people) {
            p.row("contacts", c[0], c[1]);
            for (String number : c[2].split(",")) {
                if (!number.isEmpty()) p.row("data/phones", c[0], number, "2").row("phone_lookup", number, c[0], c[1]);
            }
            if (c.length > 3 && !c[3].isEmpty()) p.row("data/emails", c[0], c[3]);
        }
        return p;
    }

    /** A call log with outgoing calls: {number, name}. */
    public static Provider calls(String[]... calls) {
        Provider p = provider("call_log").table("calls", "number", "name", "date", "type", "duration");
        for (String[] c : calls) p.row("calls", c[0], c[1], System.currentTimeMillis(), 2, 30);
        return p;
    }

    /** The launcher as the user starts it: the home, after the terms are accepted on the first start. */
    static NextUIMain startHome() {
        controller = Robolectric.buildActivity(NextUIMain.class).setup();
        NextUIMain main = controller.get();
        shown = main;
        idle();
        if (!TaskState.isTaskCompleted(main, TaskState.tosKey)) {
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        return main;
    }

    /** HOME: the launcher shown by startHome comes back to the front. */
    static void pressHome() {
        controller.pause().resume();
        idle();
    }

    /** The list of the page on top of the pager. */
    static android.widget.ListView list(NextUIMain main) {
        android.view.View page = main.pagerAdapter.getCurrentFragment().getView();
        android.view.View list = page.findViewById(R.id.listView);
        return (android.widget.ListView) (list != null ? list : page.findViewById(R.id.list));
    }

    /** The list of the home page. */
    static android.widget.ListView homeList(NextUIMain main) {
        return (android.widget.ListView) main.pagerAdapter.getItem(0).getView().findViewById(R.id.listView);
    }

    /** The names listed by a page's list. */
    static List<String> names(android.widget.ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof NextItem ? ((NextItem) item).name : ((SuggestionItem) item).title);
        }
        return names;
    }

    /** Chooses the row with that name. */
    static void choose(android.widget.ListView list, String name) {
        int position = names(list).indexOf(name);
        if (position < 0) throw new AssertionError(name + " not in " + names(list));
        list.performItemClick(null, position, position);
        idle();
    }

    /** Browser history {title, url, visits}. */
    static void history(Object[]... pages) {
        Provider p = provider("browser").table("bookmarks", "title", "url", "visits");
        for (Object[] page : pages) p.row("bookmarks", page);
    }

    /** Runs the main looper until the condition holds (background tasks answer on it). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A fresh process, started as ZLauncherApp starts it. */
    public static void startProcess() {
        shown = null;
        controller = null;
        ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
        ReflectionHelpers.setStaticField(DataSourceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BookmarkObserver.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseRanker.class, "instance", null);
        ReflectionHelpers.setStaticField(NextUIMain.class, "ranker", null);
        ReflectionHelpers.setStaticField(NextUIMain.class, "pageFragment", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "instance", null);
        // the ranker's models and what it gathered for seeding
        ReflectionHelpers.setStaticField(Ranker.class, "seeded", false);
        ReflectionHelpers.<Map<?, ?>>getStaticField(Ranker.class, "models").clear();
        Object aggregate = ReflectionHelpers.getStaticField(Ranker.class, "aggregate");
        for (Map<?, ?> counts : ReflectionHelpers.<Map<?, Map<?, ?>>>getField(aggregate, "countsByType").values()) counts.clear();
        ReflectionHelpers.<List<?>>getField(aggregate, "recentTaskLabels").clear();
        ReflectionHelpers.<SparseArray<?>>getField(aggregate, "favoriteTitles").clear();
        BookmarkObserver.getInstance(context());
        EventBus.init(context());
    }

    /** The data sources loaded, as the home loads them when it starts. */
    public static void startSources() {
        DataSourceManager.init(context());
        DataSourceManager.getInstance().initSources();
    }
}
