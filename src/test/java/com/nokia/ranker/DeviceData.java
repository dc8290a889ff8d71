package com.nokia.ranker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.nokia.nextui.EventBus;
import com.nokia.z.source.BookmarkObserver;
import com.nokia.z.source.DataSourceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side for the tests: small device providers (contacts, call log, SMS, bookmarks) and
 * installed apps, plus a fresh process state (the program's singletons) for each test.
 */
final class DeviceData {
    /** A provider serving rows per path; "phone_lookup/NUMBER" answers from the table "phone_lookup". */
    public static final class Provider extends ContentProvider {
        final Map<String, String[]> columns = new HashMap<String, String[]>();
        final Map<String, List<Object[]>> rows = new HashMap<String, List<Object[]>>();

        Provider table(String path, String... names) {
            columns.put(path, names);
            rows.put(path, new ArrayList<Object[]>());
            return this;
        }

        Provider row(String path, Object... values) {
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

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static Provider provider(String authority) {
        return Robolectric.setupContentProvider(Provider.class, authority);
    }

    /** Contacts with one number each: {id, name, number}. */
    static Provider contacts(String[]... people) {
        Provider p = provider("com.android.contacts")
                .table("contacts", "_id", "display_name")
                .table("data/phones", "contact_id", "data1", "data2")
                .table("data/emails", "contact_id", "data1")
                .table("phone_lookup", "number", "_id", "display_name");
        for (String[] c : people) {
            p.row("contacts", c[0], c[1]).row("data/phones", c[0], c[2], "2").row("phone_lookup", c[2], c[0], c[1]);
        }
        return p;
    }

    /** A call log with outgoing calls: {number, name}. */
    static Provider calls(String[]... calls) {
        Provider p = provider("call_log").table("calls", "number", "name", "date", "type", "duration");
        for (String[] c : calls) p.row("calls", c[0], c[1], System.currentTimeMillis(), 2, 30);
        return p;
    }

    static void installApp(String label, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.packageName = pkg;
        info.activityInfo.processName = pkg;
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.processName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(main, info);
        // started apps show up in the recent tasks under their component
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent().setClassName(pkg, pkg + ".Main"), info);
    }

    /** A fresh process: the program's singletons are dropped, then started as the app starts them. */
    static void startProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
        ReflectionHelpers.setStaticField(DataSourceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BookmarkObserver.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseRanker.class, "instance", null);
        ReflectionHelpers.setStaticField(Ranker.class, "seeded", false);
        ReflectionHelpers.<Map<?, ?>>getStaticField(Ranker.class, "models").clear();
        AggregateSeeder model = ReflectionHelpers.getStaticField(Ranker.class, "model");
        for (Map<String, Integer> counts : model.countsByType.values()) counts.clear();
        model.recentTaskLabels.clear();
        model.favoriteTitles.clear();
        BookmarkObserver.getInstance(context());
        EventBus.init(context());
        DataSourceManager.init(context());
        DataSourceManager.getInstance().initSources();
    }
}
