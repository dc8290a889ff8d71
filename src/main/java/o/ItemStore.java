package o;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The other version's item store: its sources by id (1 the installed apps, 2 the apps launched
 * lately), registered when the host starts.
 */
public final class ItemStore {

    private static ItemStore instance;
    private final SparseArray<DataSource> sources = new SparseArray<DataSource>();

    public static synchronized ItemStore get() {
        if (instance == null) {
            instance = new ItemStore();
        }
        return instance;
    }

    public synchronized void addSource(DataSource source) {
        sources.put(source.getSourceId(), source);
    }

    public synchronized DataSource getSource(int sourceId) {
        return sources.get(sourceId);
    }

    /** A copy of the source's items; empty while the source is not there. */
    public List<Item> getItems(int sourceId) {
        DataSource source = getSource(sourceId);
        return source == null ? new ArrayList<Item>() : new ArrayList<Item>(source.getItems());
    }

    /** The item with this key in the given source, or in any source for -1. */
    public Item getItem(String key, int sourceId) {
        if (sourceId != -1) {
            DataSource source = getSource(sourceId);
            return source == null ? null : source.getItem(key);
        }
        for (int i = 0; i < sources.size(); i++) {
            Item item = sources.valueAt(i).getItem(key);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
