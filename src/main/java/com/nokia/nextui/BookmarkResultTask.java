package com.nokia.nextui;

import android.content.Context;

import java.util.List;

/**
 * Hands the loaded bookmarks to the suggestion adapter.
 */
final class BookmarkResultTask extends BookmarkLoadTask {

    private UrlSuggestionAdapter adapter;

    /**
     * Constructor that takes the adapter which receives the loaded bookmarks.
     *
     * @param adapter the adapter to fill and refresh
     * @param context the instance of the Context object
     */
    BookmarkResultTask(UrlSuggestionAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    /**
     * Runs on the UI thread; the loaded bookmarks are appended and the list refreshed.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        adapter.bookmarks.addAll((List<BookmarkItem>) result);
        adapter.refresh();
    }
}
