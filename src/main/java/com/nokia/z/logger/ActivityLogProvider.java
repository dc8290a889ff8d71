/*
 * Serves the activity log upload queue as a content provider over one SQLite table of
 * autoincrement ids and entry text. Every query, insert, delete and update goes to that table
 * whatever the uri. The database opens on first use through the helper created in onCreate.
 */
package com.nokia.z.logger;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.nokia.nextui.LogProviderContract;

/**
 * Keeps the queue of activity log entries waiting for upload (LogProviderContract.CONTENT_URI)
 * in a SQLite table.
 */
public class ActivityLogProvider extends ContentProvider {
    private static final String TABLE = "log";
    /**
     * Created in onCreate; every other method reaches the database through it.
     */
    private SQLiteOpenHelper helper;

    private static final class LogDatabase extends SQLiteOpenHelper {
        LogDatabase(Context context) {
            super(context, "activity_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids rising even after rows are deleted, so id order is insertion
            // order.
            db.execSQL("CREATE TABLE " + TABLE + " (" + LogProviderContract._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LogProviderContract.LOG_ENTRY + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new LogDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // When no sort order is given, rows come by ascending id, oldest first.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder == null ? LogProviderContract._ID : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.nokia.z.log";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite returns -1 when the insert fails, which is reported as a null uri; otherwise the
        // new row's id is appended to the uri.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the return value is the number of rows removed.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
