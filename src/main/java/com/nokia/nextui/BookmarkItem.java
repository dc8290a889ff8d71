package com.nokia.nextui;

import android.net.Uri;

import java.util.Locale;

/**
 * Value class for the entries read from the browser bookmarks provider.
 */
public final class BookmarkItem extends SuggestionItem {

    /** Host of the URL. */
    public final String host;

    /** Summed visit count of the entries. */
    public int visits;

    public BookmarkItem(String title, String url, int visits) {
        super(title, url);
        // Throws if the URL has no authority, because getAuthority returns null.
        this.host = Uri.parse(url).getAuthority().toLowerCase(Locale.getDefault());
        this.visits = visits;
    }
}
