package o;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import common.HostContext;
import common.AppItem;

/**
 * Queries over the stored app list.
 */
public final class ItemsRepository {

    private static ItemsRepository instance;
    private final ApplicationDb db;

    private ItemsRepository(ApplicationDb db) {
        this.db = db;
    }

    public static synchronized ItemsRepository get() {
        if (instance == null) {
            instance = new ItemsRepository(new ApplicationDb(HostContext.instance()));
        }
        return instance;
    }

    /**
     * Runs a query whose rows start with an app's intent URI and label. A row whose URI names an
     * item of the store gives that item; with loadedOnly the other rows are left out, otherwise
     * each gives an app item of its own.
     */
    public List<Item> query(String sql, String[] args, boolean loadedOnly) {
        List<Item> result = new ArrayList<Item>();
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                Item item = ItemStore.get().getItem(cursor.getString(0), -1);
                if (item == null && !loadedOnly) {
                    item = AppItem.create(cursor.getString(1), cursor.getString(0));
                }
                if (item != null) {
                    result.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
