package o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A source of the item store: its items in order and by key.
 */
public abstract class DataSource<T extends Item> {

    public final List<T> items = new ArrayList<T>();
    protected final HashMap<String, T> itemsByKey = new HashMap<String, T>();

    /** Reads the source's items into the list. */
    protected abstract void updateItems();

    public abstract int getSourceId();

    public abstract void onStart();

    public abstract void onStop();

    /** Reads the items again from where the source keeps them. */
    public void update() {
        synchronized (items) {
            items.clear();
            itemsByKey.clear();
            updateItems();
        }
    }

    /** Rebuilds the key index from the list after the list was changed. */
    public void reload() {
        reindex();
    }

    private void reindex() {
        synchronized (items) {
            itemsByKey.clear();
            for (T item : items) {
                itemsByKey.put(item.getKey(), item);
            }
        }
    }

    protected void indexItem(T item) {
        itemsByKey.put(item.getKey(), item);
    }

    protected void addItem(T item) {
        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
            indexItem(item);
        }
    }

    /** The source takes the given set: items missing from it go, the others take its entries. */
    protected void addAll(Collection<T> all) {
        synchronized (items) {
            items.retainAll(all);
            for (T item : all) {
                int at = items.indexOf(item);
                if (at < 0) {
                    items.add(item);
                } else {
                    items.set(at, item);
                }
            }
            reindex();
        }
    }

    public List<T> getItems() {
        synchronized (items) {
            return new ArrayList<T>(items);
        }
    }

    public T getItem(String key) {
        return itemsByKey.get(key);
    }
}
