/*
 * Receives the list of search suggestions collected for one query.
 */
package com.nokia.suggest;

import java.util.ArrayList;

public interface SuggestListener {
    public void onSuggestionsReceived(ArrayList<String> items);
}
