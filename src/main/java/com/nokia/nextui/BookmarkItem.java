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
        this.host = hostOf(url);
        this.visits = visits;
    }

    /** The URL's lower-case host; a URL without an authority, such as "about:blank", has "". */
    static String hostOf(String url) {
        String authority = Uri.parse(url).getAuthority();
        return authority == null ? "" : authority.toLowerCase(Locale.getDefault());
    }
}
