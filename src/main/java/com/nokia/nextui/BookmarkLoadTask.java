package com.nokia.nextui;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Browser;
import android.provider.Browser.BookmarkColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asynchronous action for loading the entries of the browser bookmarks provider.
 */
public class BookmarkLoadTask extends AsyncTask {

    private final Context context;

    /**
     * The constructor of the task.
     *
     * @param context the instance of the Context class
     */
    BookmarkLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // Used only to log how long the load took.
        final long timer = System.currentTimeMillis();
        final List<BookmarkItem> result = new ArrayList<BookmarkItem>();
        final String[] proj = { BookmarkColumns.TITLE,
                                BookmarkColumns.URL,
                                BookmarkColumns.VISITS };
        // A null cursor skips the loop, and an empty sorted list is returned.
        final Cursor c = context.getContentResolver().query(Browser.BOOKMARKS_URI,
                proj,
                BookmarkColumns.BOOKMARK + " = 0",
                null,
                null);
        if (c != null) {
            final int titleIndex = c.getColumnIndex(BookmarkColumns.TITLE);
            final int urlIndex = c.getColumnIndex(BookmarkColumns.URL);
            final int visitsIndex = c.getColumnIndex(BookmarkColumns.VISITS);
            if (c.moveToFirst()) {
                do {
                    String url = c.getString(urlIndex);
                    final String title = c.getString(titleIndex);
                    final int visits = c.getInt(visitsIndex);
                    boolean selected = false;
                    if (!title.isEmpty()) {
                        if (url.endsWith("/"))
                            url = url.substring(0, url.length() - 1);
                        final String host = BookmarkItem.hostOf(url);
                        // Google hosts are skipped
                        boolean isG = (host.startsWith("google.") ||
                                host.startsWith("www.google."));
                        if (!isG) {
                            final String mung = url.replace("www.", "");
                            // A linear scan over the merged results so far, so the whole load is
                            // quadratic in the row count.
                            bookmarks :
                            for (BookmarkItem b : result) {
                                if (b.url.equals(url)) {
                                    b.visits += visits;
                                    selected = true;
                                    break bookmarks;
                                }
                                if (b.url.replace("www.", "").equals(mung)) {
                                    b.url = mung;
                                    b.visits += visits;
                                    selected = true;
                                    break bookmarks;
                                }
                            }
                            if (!selected) {
                                result.add(new BookmarkItem(title, url, visits));
                            }
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        // Collections.sort is stable, so entries with equal visits keep the order in which they
        // were first read.
        Collections.sort(result, new VisitCountComparator());
        Log.v(WebResultsFragment.TAG, "Bookmark load: " + (System.currentTimeMillis() - timer)
                + "ms, " + result.size() + " entries");
        return result;
    }
}
