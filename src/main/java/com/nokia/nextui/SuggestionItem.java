package com.nokia.nextui;

/**
 * Simple value class for the Suggestion results.
 */
public class SuggestionItem {

    /** Display title for the item. */
    public final String title;

    /** URL for the item. */
    public String url;

    public SuggestionItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
