package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;
import com.nokia.z.source.DataSourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher's items; type 1 is the installed apps, sorted by name, read from the program's app
 * source (DataSourceManager.getItemsOfType(1)), which follows installs and removals.
 */
public final class ItemRepository {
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

    private List<AppItem> apps() {
        List<AppItem> loaded = new ArrayList<AppItem>();
        if (DataSourceManager.getInstance() != null) {
            for (NextItem item : DataSourceManager.getInstance().getItemsOfType(1)) {
                loaded.add(new AppItem((ApplicationItem) item));
            }
        }
        Collections.sort(loaded, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return loaded;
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

    /** Nothing is held here: the app source keeps its own list. */
    public void clear() {
    }
}
