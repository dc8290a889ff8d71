/*
 * Computes suggestions for a SuggestionAdapter. performFiltering runs on a worker thread under
 * Android's Filter: it records the filter text on the adapter, asks the ranker for up to
 * maxVisible items and puts the adapter's primary item first. publishResults runs on the UI
 * thread, swaps the list in under the adapter's lock and notifies observers.
 */
package com.nokia.nextui;

import android.util.Log;
import android.widget.Filter;

import com.nokia.ranker.BaseRanker;

import java.util.ArrayList;
import java.util.List;

final class SuggestionFilter extends Filter {
    private SuggestionAdapter adapter;
    
    SuggestionFilter(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected final FilterResults performFiltering(CharSequence charsequence) {
        long mTime = System.currentTimeMillis();
        
        adapter.filterText = charsequence.toString();
        if (NextUIMain.DEBUG_LOG) Log.d(SuggestionAdapter.logTag, "Filter changed: \"" + adapter.filterText + "\"");

        BaseRanker ranker = NextUIMain.getRanker();

        FilterResults filterResults = new FilterResults();
        // With no ranker, or a null ranking, the results carry no values and a zero count.
        if (ranker != null) {
            List<NextItem> resultList;

            resultList = ranker.rank(adapter.maxVisible, adapter.verb, adapter.filterText, adapter.componentFilter);

            if (resultList != null) {
                // The primary item is added after ranking, so the list can hold maxVisible + 1
                // items, one more than the adapter shows.
                resultList.add(0, adapter.primaryItem);

                if (NextUIMain.DEBUG_LOG) Log.d(SuggestionAdapter.logTag, "[PERF] rank done for " + adapter.verb + " in: "
                        + (System.currentTimeMillis() - mTime) + " ms");

                filterResults.count = resultList.size();
                filterResults.values = resultList;
            }
        }
        return filterResults;
    }
    @Override
    protected final void publishResults(CharSequence charsequence, FilterResults filterResults) {
        synchronized (adapter.itemsLock) {
            // Ranking that gave nothing leaves the adapter empty.
            adapter.items = filterResults.values != null ? (List<NextItem>) filterResults.values : new ArrayList<NextItem>();
        }

        if (NextUIMain.DEBUG_LOG) Log.d(SuggestionAdapter.logTag, "**** PUBLISHING RESULTS for filter : '"
                + charsequence + "' size of results: " + adapter.items.size());

        // An empty result invalidates the data set instead of only reporting a change.
        if (filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
