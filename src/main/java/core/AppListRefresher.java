package core;

import android.content.Context;

import o.AppUtils;

/**
 * Reads the app lists again from the package manager, so that labels and icons follow the
 * locale.
 */
public final class AppListRefresher {

    private AppListRefresher() {
    }

    private static void refresh(Context context, int id) {
        PackageUidCache store = AppDataManager.getInstance().getStore(id);
        store.fill(AppLoader.loadAll(context.getPackageManager()));
        IconCache icons = IconCache.getInstance(context);
        for (AppInfo app : store.appList) {
            icons.icons.put(app.key, AppUtils.loadIcon(context, app));
        }
        store.commit();
    }

    public static void refreshMainList(Context context) {
        refresh(context, 1);
    }

    public static void refreshSideList(Context context) {
        refresh(context, 2);
    }

    /** Reads each list the launcher keeps. */
    public static void refreshList(Context context) {
        for (int id : AppLoader.getAppIds()) {
            refresh(context, id);
        }
    }
}
