/*
 * Turns seeding data into starting weights for a Predictor: favorites get a weight by their
 * position, and contacts get one by their share of all contact counts, with the top contact lifted
 * above the rest.
 */
package com.nokia.ranker;

import android.util.SparseArray;

import com.nokia.predict.ItemKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

final class PredictorBuilder {
    static Map<ItemKey, Double> fromFavorites(SparseArray<String> favoriteNames) {
        Map<ItemKey, Double> weights = new HashMap<ItemKey, Double>();
        for (int i = 0; i < favoriteNames.size(); i++) {
            // Position i of n gives 0.05 minus 0.01*i/n, so 4 favorites get 0.05, 0.0475, 0.045
            // and 0.0425.
            double weight = 0.05 - 0.01 * i / favoriteNames.size();
            weights.put(new ItemKey(favoriteNames.valueAt(i)), weight);
        }
        return weights;
    }

    static Map<ItemKey, Double> fromContacts(Map<String, Integer> contacts) {
        int sum = 0;
        for (Integer i : contacts.values()) sum += i;

        ItemKey mostContacted = null;
        double mostContactedCount = 0.0;

        Map<ItemKey, Double> weights = new HashMap<ItemKey, Double>();
        for (Entry<String, Integer> entry : contacts.entrySet()) {
        	// Each contact gets 0.04 times its share of all counts; for example, counts {a:3, b:1}
        	// give a 0.03 and b 0.01.
        	double weight = 0.04 * entry.getValue() / sum;
            ItemKey key = new ItemKey(entry.getKey());
        	weights.put(key, weight);
            if (mostContacted == null || mostContactedCount < entry.getValue()) {
                mostContactedCount = entry.getValue();
                mostContacted = key;
            }
        }
        if (mostContacted != null) {
            // The most contacted key, the first one seen on ties, is overwritten with 0.060001,
            // above the 0.04 a full share gives; an empty map yields no weights.
            weights.put(mostContacted, 0.060001);
        }
        return weights;
    }
}
