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

import com.nokia.ranker.BaseRanker;
import com.nokia.z.source.BookmarkObserver;
import com.nokia.z.source.DataSourceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the launcher's tests: installed apps, a small contacts/browser provider,
 * and a fresh process (the program's singletons dropped, as a new process has them).
 */
final class Host {
    /** Serves the rows of a table per path. */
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
            if (!columns.containsKey(path)) return null;
            MatrixCursor cursor = new MatrixCursor(columns.get(path));
            for (Object[] row : rows.get(path)) cursor.addRow(row);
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An installed app with a launcher activity pkg/cls. */
    static void installApp(String label, String pkg, String cls) {
        PackageInfo pack = new PackageInfo();
        pack.packageName = pkg;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pkg;
        pack.applicationInfo.processName = pkg;
        pack.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.name = cls;
        activity.packageName = pkg;
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = pack.applicationInfo;
        shadowOf(context().getPackageManager()).installPackage(pack);
        shadowOf(context().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
    }

    /** Contacts {id, name, number, email}; empty number or email leaves it out. */
    static void contacts(String[]... people) {
        Provider p = Robolectric.setupContentProvider(Provider.class, "com.android.contacts")
                .table("contacts", "_id", "display_name")
                .table("data/phones", "contact_id", "data1", "data2")
                .table("data/emails", "contact_id", "data1");
        for (String[] c : people) {
            p.row("contacts", c[0], c[1]);
            if (!c[2].isEmpty()) p.row("data/phones", c[0], c[2], "2");
            if (!c[3].isEmpty()) p.row("data/emails", c[0], c[3]);
        }
    }

    /** A fresh process, started as ZLauncherApp starts it. */
    static void startProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
        ReflectionHelpers.setStaticField(DataSourceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BookmarkObserver.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseRanker.class, "instance", null);
        ReflectionHelpers.setStaticField(NextUIMain.class, "ranker", null);
        ReflectionHelpers.setStaticField(NextUIMain.class, "pageFragment", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "instance", null);
        BookmarkObserver.getInstance(context());
        EventBus.init(context());
    }
}
