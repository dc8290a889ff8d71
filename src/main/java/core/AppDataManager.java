package core;

import android.util.SparseArray;

import com.nokia.nextui.ZLauncherApp;

/**
 * The app lists by id (1 the main list, 2 the side list of large screens), loaded when first
 * asked for.
 */
public final class AppDataManager {

    private static AppDataManager instance;

    private final SparseArray<PackageUidCache> stores = new SparseArray<PackageUidCache>();
    private int[] ids = {1};

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public synchronized PackageUidCache getStore(int id) {
        PackageUidCache store = stores.get(id);
        if (store == null) {
            store = new PackageUidCache(ZLauncherApp.getContext(), id);
            stores.put(id, store);
        }
        return store;
    }

    /** The app with this key in the given list, or in any list for -1. */
    public AppInfo getApp(String key, int id) {
        if (id != -1) {
            return getStore(id).appMap.get(key);
        }
        for (int listId : getIds()) {
            AppInfo app = getStore(listId).appMap.get(key);
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    public synchronized int[] getIds() {
        return ids.clone();
    }

    public synchronized void setIds(int[] ids) {
        this.ids = ids.clone();
    }
}
