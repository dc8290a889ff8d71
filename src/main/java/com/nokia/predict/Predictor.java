package com.nokia.predict;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A Predictor is a simple learner implementing a weighted softmax 
 * regression algorithm.  A Consumer Activity takes some action in a 
 * certain context.  The Predictor will remember the likelihood that 
 * a consumer will move on to some Target Activity.  The algorithm is 
 * incrementally built based on specific combinations of Consumer Activity, 
 * Context Activity, and Target Activity. 
 */
public class Predictor {
	private final static String TAG = Predictor.class.getName();
	private final PredictionModel model;

    /**
     * This Predictor can be built brand new, or loaded from a previous version.
     */
	public Predictor(PredictionModel model) {
		// A null model means a fresh, empty model.
		this.model = (model == null) ? new PredictionModel() : model;
		
		// Whether just loaded or newly built, fill in the default
		// weights that the model is missing.
		initDefaults(this.model.weights);
	}
	
	private static double scoreItems(Set<FeatureKey> features,
			Map<FeatureKey, Double> weights) {
		double retval = 0;
		
		for (FeatureKey feature : features) {
			if (weights.containsKey(feature)) {
				retval += weights.get(feature);
			}
		}
		
		return retval;
	}
	
	private static Map<ItemKey, Double> softmax(Map<ItemKey, Set<FeatureKey>> itemFeatureSet,
			Map<FeatureKey, Double> weights) {
		Map<ItemKey, Double> intermediate = new HashMap<ItemKey, Double>();
		double sum = 0;
		
		// Intermediate values needed in the sum.
		for (Map.Entry<ItemKey, Set<FeatureKey>> itemFeatures : itemFeatureSet.entrySet()) {
			double score = scoreItems(itemFeatures.getValue(), weights);
			// Scores are not shifted before Math.exp, so very large weights can overflow to
			// infinity, and the normalized result is then NaN.
			double expScore = Math.exp(score);
			
			intermediate.put(itemFeatures.getKey(), expScore);
			sum += expScore;
		}
		
		// Normalize results based on intermediate sum
		for (Map.Entry<ItemKey, Double> resultValue : intermediate.entrySet()) {			
			// An empty input leaves nothing to divide, so there is no 0/0. An empty map is
			// returned.
			intermediate.put(resultValue.getKey(), resultValue.getValue() / sum);
		}
		
		return intermediate;
	}
	
    private static void updateWeights(ItemKey item, PredictionContext context, 
    		Deque<ItemKey> mruQueue, Deque<ItemKey> recentQueue,
    		Map<FeatureKey, Double> weights, Set<ItemKey> knownItems) {
    	Map<FeatureKey, Double> updateValues = new HashMap<FeatureKey, Double>();
    	
    	// Calculate likelihoods for all items we know about
    	Map<ItemKey, Set<FeatureKey>> itemFeatures = 
    			FeatureExtractor.buildFeatureMap(knownItems, context, mruQueue, recentQueue);

    	Map<ItemKey, Double> softMaxOutput = 
    			softmax(itemFeatures, weights);

    	// Inspect the softmax output to generate all the update values
    	// using the current weights.  Start with all the features held
    	// in items and the likelihood of the item.
    	for (Map.Entry<ItemKey, Double> softMaxEntry : softMaxOutput.entrySet()) {
    		double likelihood = softMaxEntry.getValue();

    		// Store the likelihood for the features
    		for (FeatureKey feature : itemFeatures.get(softMaxEntry.getKey())) {
    			if (updateValues.containsKey(feature)) {
    				updateValues.put(feature, updateValues.get(feature) + likelihood);
    			} else {
    				updateValues.put(feature, likelihood);
    			}
    		}
    	}
    	
    	// Second and last step for generating the gradient value is to 
    	// subtract one from each of the update values associated with 
    	// features associated w/ the known state made with a gradient value.
    	for (FeatureKey feature : itemFeatures.get(item)) {
    		double currentValue = -1;
    		if (updateValues.containsKey(feature)) {
    			currentValue = updateValues.get(feature) + currentValue;
    		}
    		updateValues.put(feature, currentValue);
    	}
    	
    	// Now do the adjustment of the weights by a step value
		final double stepValue = -0.03f;
    	for (Map.Entry<FeatureKey, Double> updateValue : updateValues.entrySet()) {
    		double currentValue = updateValue.getValue() * stepValue;
    		if (weights.containsKey(updateValue.getKey())) {
    			currentValue += weights.get(updateValue.getKey());
    		}
    		weights.put(updateValue.getKey(), currentValue);
    	}
    }
    
    private static void touchRecent(ItemKey item, Deque<ItemKey> set, int maxSize) {
    	// Every copy of the item is removed before it is put at the front, which keeps the queue
    	// distinct.
    	while (set.contains(item)) {
    		set.remove(item);
    	}
    	set.addFirst(item);
    	while (set.size() > maxSize) {
    		set.removeLast();
    	}
    }
    
    private static void pushRecent(ItemKey item, Deque<ItemKey> set, int maxSize) {
    	set.addFirst(item);
    	while (set.size() > maxSize) {
    		set.removeLast();
    	}
    }

    private static void initDefaults(Map<FeatureKey, Double> weights) {
		// These default keys use the levels 1, 2 and 4 of the powers that historyFeatures produces.
		double defaultWeights[] = { 0.5, 0.3, 0.05 };
		for (int i = 0; i < defaultWeights.length; i++) {
			FeatureKey mruKey = new FeatureKey("mru", String.valueOf(1 << i), null);
			FeatureKey recKey = new FeatureKey("rec", String.valueOf(1 << i), null);
			if (!weights.containsKey(mruKey)) {
				weights.put(mruKey, defaultWeights[i]);
			}
			if (!weights.containsKey(recKey)) {
				weights.put(recKey, defaultWeights[i]);
			}
		}
    }
    
    /**
     * Only the model can be used to save the predictor.
     */
    public final PredictionModel getModel() {
    	return model;
    }
    
    /**
     * Returns probability of each item in likelihood of happening in the 
     * context provided. The probability can be generated after the 
     * initial sampling.
     * 
     * @param itemList the set of items to try and predict.
     * @param context the status of the Consumer Activity as seen fit used.
     * @return probability of each item in likelihood of happening 
     * in the context provided.
     */
    public final Map<ItemKey, Double> predict(Set<ItemKey> itemList, 
    		PredictionContext context) {
    	// Listen to concurrency and organized access to the shared 
    	// resource - the model (including sharing recency metadata).
    	final Set<ItemKey> validItemList = new HashSet<ItemKey>();
    	// Only known items are scored. Unknown items are missing from the result, not given zero.
    	synchronized (model) {
    		// Only currently known items are predicted
    		for (ItemKey item : itemList) {
    			if (model.knownItems.contains(item)) {
    				validItemList.add(item);
    			}
    		}
    		
    		// Calculate likelihoods for all items we know about
    		return softmax(FeatureExtractor.buildFeatureMap(validItemList, context, 
    						model.mruQueue, model.recentQueue), model.weights);
    	}
    }
    
    /**
     * Increases the probability of target given certain context.
     * 
     * @param context Snapshot of context of the consumer.
     * @param target The action happened in context.
     */
    public final void train(PredictionContext context, ItemKey target) {
    	synchronized (this.model) {
        	// Must add this item to known items if it isn't already there
    		model.knownItems.add(target);
    		
    		// Pull all the current features for this known item
    		Set<FeatureKey> newFeatures = 
    				FeatureExtractor.extractFeatures(target, context, 
    								model.mruQueue, model.recentQueue, false);
    		Map<ItemKey, Set<FeatureKey>> itemFeatures = model.itemFeatures;
    		Set<FeatureKey> mergedFeatures = new HashSet<FeatureKey>();
    		if (itemFeatures.containsKey(target)) {	
    			mergedFeatures.addAll(itemFeatures.get(target));
    		}
    		mergedFeatures.addAll(newFeatures);
    		itemFeatures.put(target, mergedFeatures);
    		
    		// Actually train using an MLE algorithm
			updateWeights(target, context, model.mruQueue, model.recentQueue,
					model.weights, model.knownItems);

			// Hold on to most recently elements
			touchRecent(target, model.mruQueue, 7);
			pushRecent(target, model.recentQueue, 7);
    	}
    }
    
    /**
     * Adds unknown items with an initial constant weight.
     */
    public final void seedItems(Map<ItemKey, Double> items) {
    	// Locks the model, as predict and train do.
    	Map<FeatureKey, Double> weights = model.weights;
    	Set<ItemKey> knownItems = model.knownItems;
    	Map<ItemKey, Set<FeatureKey>> itemFeatures = model.itemFeatures;

    	synchronized (model) {
    		for (Map.Entry<ItemKey, Double> item : items.entrySet()) {
				ItemKey key = item.getKey();
				if (!knownItems.contains(key)) {
					// Constant feature for this item
					FeatureKey constant = new FeatureKey(null, null, key);
					// Must add this item to known items if it isn't already there
					knownItems.add(key);
					// Now add constant
					weights.put(constant, item.getValue());
					// Items that are already known keep their existing weights, and the new value is
					// ignored.
					itemFeatures.put(key, Collections.singleton(constant));
				}
    		}
    	}
    }
}
