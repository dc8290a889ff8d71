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
        // A URL without an authority, such as "about:blank", has an empty host.
        String authority = Uri.parse(url).getAuthority();
        this.host = authority == null ? "" : authority.toLowerCase(Locale.getDefault());
        this.visits = visits;
    }
}
