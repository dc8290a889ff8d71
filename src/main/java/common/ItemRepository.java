package common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The launcher's items; type 1 is the installed apps, sorted by name. */
public final class ItemRepository {
    private static final ItemRepository INSTANCE = new ItemRepository();
    private volatile List<AppItem> apps;
    private Context context;

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        this.context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> loaded = new ArrayList<AppItem>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            loaded.add(new AppItem(info, pm));
        }
        Collections.sort(loaded, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        apps = loaded;
    }

    /** Reloads the apps after clear() when the repository has been loaded before. */
    private List<AppItem> apps() {
        if (apps == null && context != null) {
            load(context);
        }
        return apps == null ? new ArrayList<AppItem>() : apps;
    }

    public List getItems(int type) {
        return type == 1 ? new ArrayList<AppItem>(apps()) : new ArrayList<AppItem>();
    }

    /** The item with the given id or key, if its type matches (-1: any type). */
    public AppItem findItem(String id, int type) {
        for (AppItem item : apps()) {
            if ((type == -1 || type == 1) && (id.equals(item.getId()) || id.equals(item.getKey()))) {
                return item;
            }
        }
        return null;
    }

    public void clear() {
        apps = null;
    }
}
