package core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One stored app list, and which app key each package has (its uid in the lists).
 */
public final class PackageUidCache {

    private static final Map<String, String> uids = new HashMap<String, String>();

    /** The list's apps, each once: an app added again (an install event for a listed app) is kept once. */
    public final List<AppInfo> appList = new ArrayList<AppInfo>() {
        @Override
        public boolean add(AppInfo app) {
            return !contains(app) && super.add(app);
        }
    };
    public final Map<String, AppInfo> appMap = new HashMap<String, AppInfo>();
    private final SharedPreferences prefs;
    private final String name;

    /** Loads the list as it was committed, or every installed app the first time. */
    PackageUidCache(Context context, int id) {
        prefs = context.getSharedPreferences("app_lists", Context.MODE_PRIVATE);
        name = "list_" + id;
        Set<String> keys = prefs.getStringSet(name, null);
        if (keys == null) {
            fill(AppLoader.loadAll(context.getPackageManager()));
            commit();
        } else {
            List<AppInfo> apps = new ArrayList<AppInfo>();
            for (String key : keys) {
                AppInfo app = AppLoader.loadApp(context.getPackageManager(), key);
                if (app != null) {
                    apps.add(app);
                }
            }
            fill(apps);
        }
    }

    /** The list holds these apps from now on. */
    synchronized void fill(List<AppInfo> apps) {
        appList.clear();
        appMap.clear();
        for (AppInfo app : apps) {
            appList.add(app);
            appMap.put(app.key, app);
            String pkg = packageOf(app.key);
            if (pkg != null) {
                putUid(pkg, app.key);
            }
        }
    }

    public synchronized void commit() {
        Set<String> keys = new HashSet<String>();
        for (AppInfo app : appList) {
            keys.add(app.key);
        }
        prefs.edit().putStringSet(name, keys).apply();
    }

    private static String packageOf(String key) {
        try {
            Intent intent = Intent.parseUri(key, 0);
            return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static synchronized void putUid(String pkg, String key) {
        uids.put(pkg, key);
    }

    public static synchronized String getUid(String pkg) {
        return uids.get(pkg);
    }

    /** Forgets the package's key, unless it has since been given another one. */
    public static synchronized void removeUid(String pkg, String key) {
        if (key.equals(uids.get(pkg))) {
            uids.remove(pkg);
        }
    }
}
