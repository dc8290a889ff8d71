package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ui.data.listener.ItemsObserver;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;
import com.nokia.z.source.DataSourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher's items; type 1 is the installed apps, sorted by name, read from the program's app
 * source (DataSourceManager.getItemsOfType(1)), which follows installs and removals, and kept here
 * until that source changes.
 */
public final class ItemRepository implements ItemsObserver {
    private static final ItemRepository INSTANCE = new ItemRepository();

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    /** Sets the app source up on the main thread (its handlers need that looper). */
    public void load(final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    load(context);
                }
            });
        } else if (DataSourceManager.getInstance() == null) {
            DataSourceManager.init(context.getApplicationContext());
            DataSourceManager.getInstance().initSources();
        }
    }

    private List<AppItem> apps;
    private DataSourceManager observed;

    /** The sorted apps, kept until the program's sources change or clear() drops them. */
    private synchronized List<AppItem> apps() {
        DataSourceManager sources = DataSourceManager.getInstance();
        if (sources != observed) {
            observed = sources;
            apps = null;
            if (sources != null) {
                sources.addObserver(this);
            }
        }
        if (apps != null) {
            return new ArrayList<AppItem>(apps);
        }
        List<AppItem> loaded = new ArrayList<AppItem>();
        if (sources != null) {
            for (NextItem item : sources.getItemsOfType(1)) {
                loaded.add(new AppItem((ApplicationItem) item));
            }
        }
        Collections.sort(loaded, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        apps = loaded;
        return new ArrayList<AppItem>(loaded);
    }

    @Override
    public void onItemsChanged() {
        clear();
    }

    public List getItems(int type) {
        return type == 1 ? apps() : new ArrayList<AppItem>();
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

    /** Drops the kept apps: the next read takes them from the app source again. */
    public synchronized void clear() {
        apps = null;
    }
}
