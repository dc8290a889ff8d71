package o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

import common.HostContext;
import common.AppItem;

/**
 * The stored app list of the other version: one row per launcher activity (its intent URI, its
 * label and when it was last launched from the launcher).
 */
public final class ApplicationDb {

    private static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "applications.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE apps (uri TEXT PRIMARY KEY, label TEXT NOT NULL,"
                    + " launched INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final Context context;
    private Helper helper;

    public ApplicationDb(Context context) {
        this.context = context;
    }

    /** The database of the running host (a new host, as in each test, opens its own). */
    private synchronized Helper helper() {
        Context current = HostContext.isReady() ? HostContext.instance() : context;
        if (helper == null || helper.context != current) {
            helper = new Helper(current);
        }
        return helper;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    public void close() {
        helper().close();
    }

    public synchronized Set<AppItem> load() {
        Set<AppItem> apps = new HashSet<AppItem>();
        Cursor cursor = getReadableDatabase().query("apps", new String[] {"uri", "label"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                apps.add(AppItem.create(cursor.getString(1), cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    /** Stores the set: new apps are added, labels updated, apps not in it removed. */
    public synchronized void save(Set<AppItem> apps) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (AppItem stored : load()) {
                if (!apps.contains(stored)) {
                    db.delete("apps", "uri = ?", new String[] {stored.getKey()});
                }
            }
            for (AppItem app : apps) {
                ContentValues values = new ContentValues();
                values.put("label", app.getLabel());
                if (db.update("apps", values, "uri = ?", new String[] {app.getKey()}) == 0) {
                    values.put("uri", app.getKey());
                    db.insert("apps", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Notes when the app of this label was launched, for the launch query. */
    public synchronized void markLaunched(String label, long time) {
        ContentValues values = new ContentValues();
        values.put("launched", time);
        getWritableDatabase().update("apps", values, "label = ?", new String[] {label});
    }

    public synchronized boolean remove(String uri) {
        return getWritableDatabase().delete("apps", "uri = ?", new String[] {uri}) > 0;
    }
}
