package com.nokia.predict;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The prediction model is a combination of states that contain
 * the history, target activities, and the distribution of the weights.
 * 
 *
 */
public final class PredictionModel implements Serializable {
	/** A map of features to weights for the softmax equation. */
	final Map<FeatureKey, Double> weights = new HashMap<FeatureKey, Double>();
	/** The last 7 distinct values, most recently used first. */
	final Deque<ItemKey> mruQueue = new ArrayDeque<ItemKey>();
	/** The last 7 values, newest first. */
	final Deque<ItemKey> recentQueue = new ArrayDeque<ItemKey>();
	/** A set of all the known target activities. */
	final Set<ItemKey> knownItems = new HashSet<ItemKey>();
	/** A map of all the set of features for all the target activities. */
	final Map<ItemKey, Set<FeatureKey>> itemFeatures = new HashMap<ItemKey, Set<FeatureKey>>();
	
	PredictionModel() {
		super();
	}	
}
