/*
 * Orders items best first for Ranker's top-N selection: by score, then by the filter's word index
 * in the name, then by the upper-cased name. Comparing also writes any predicted weight into each
 * item's score, so the scores stay set on the items afterwards.
 */
package com.nokia.ranker;

import com.nokia.nextui.NextItem;
import com.nokia.predict.ItemKey;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

final class WeightComparator implements Comparator<NextItem> {
    private Map<ItemKey, Double> weights;
    private String filter;

    public WeightComparator(Map<ItemKey, Double> weights, String filter) {
        this.weights = weights;
        this.filter = filter;
    }

    @Override
    public final int compare(NextItem l, NextItem r) {
        ItemKey lkey = new ItemKey(l.getId());
        ItemKey rkey = new ItemKey(r.getId());
        Double lWeight = weights.get(lkey);
        Double rWeight = weights.get(rkey);
        // Items without a predicted weight keep their current score.
        if (lWeight != null)
            l.score = lWeight;
        if (rWeight != null)
            r.score = rWeight;

        // Arguments are swapped so that higher scores come first; for example, l 0.2 and r 0.5
        // give 1, which puts r ahead.
        int result = Double.compare(r.score, l.score);
        if (result == 0) {
            String lName = l.name.toUpperCase(Locale.getDefault());
            String rName = r.name.toUpperCase(Locale.getDefault());
            // tie-break on where the filter matches each name, then on the name
            int lIndex = RankerUtils.wordIndexOf(lName, filter);
            int rIndex = RankerUtils.wordIndexOf(rName, filter);
            // Swapped as well, so the larger index returned by wordIndexOf sorts first; equal
            // indexes fall back to alphabetical order.
            result = Integer.compare(rIndex, lIndex);
            if (result == 0) {
                result = lName.compareTo(rName);
            }
        }

        return result;
    }
}
