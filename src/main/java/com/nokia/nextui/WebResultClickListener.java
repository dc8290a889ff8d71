package com.nokia.nextui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicks on the web results list to the adapter of the list.
 */
final class WebResultClickListener implements AdapterView.OnItemClickListener {

    private WebResultsFragment webResults;

    /**
     * The constructor of the listener.
     * 
     * @param webResults
     *            the instance of the web results fragment
     */
    WebResultClickListener(WebResultsFragment webResults) {
        this.webResults = webResults;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is passed to the fragment's current adapter. That adapter is created in
        // onCreateView, so clicks depend on the view already existing.
        webResults.adapter.onItemSelected(position);
    }

}
