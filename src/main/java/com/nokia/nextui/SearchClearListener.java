package com.nokia.nextui;

/**
 * Back on the first page clears the search of the page that registered itself.
 */
public interface SearchClearListener {
    void clearSearch();
}
