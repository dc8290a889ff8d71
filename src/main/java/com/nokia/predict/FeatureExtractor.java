/*
 * Turns a target item, a PredictionContext and the recent-use queues into a set of FeatureKey
 * strings, each ending with the item so one context gives distinct keys per item. buildFeatureMap
 * applies extractFeatures to every candidate with history included. extractFeatures adds a
 * constant key, optional label and category keys, four clock keys, two location grid keys and,
 * when asked, queue-position keys from historyFeatures. These strings index the learned weights,
 * so their spelling must stay stable.
 */
package com.nokia.predict;

import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class FeatureExtractor {
	private final static String TAG = FeatureExtractor.class.getName();

	/**
	 * Shifting latitude by 90 and longitude by 180 keeps both non-negative before scaling and
	 * truncating to a grid cell; for example scale 100 with 10.5 and -20.25 gives
	 * "100_10050_15975".
	 */
	private static String locationKey(GeoPoint location, int scale) {
        // With no location both grid keys become "loc_null_<item>", so the set holds just one of
        // them.
        if (location == null) {
        	return null;
        }
        String latitudeStep = 
        		Integer.toString((int)(scale*(location.latitude + 90.0)));
        String longitudeStep = 
        		Integer.toString((int)(scale*(location.longitude + 180.0)));
        return Integer.toString(scale) + "_" + latitudeStep + "_" + longitudeStep;
    }
	
    /**
     * Returns an empty map for an empty item set.
     */
    static Map<ItemKey, Set<FeatureKey>> buildFeatureMap(Set<ItemKey> items,
			PredictionContext context, Deque<ItemKey> mruQueue,
			Deque<ItemKey> recentQueue) {
    	Map<ItemKey, Set<FeatureKey>> retval = new HashMap<ItemKey, Set<FeatureKey>>();
    	for (ItemKey item : items) {
    		retval.put(item, extractFeatures(item, context, 
    						mruQueue, recentQueue, true));	
    	}
    	return retval;
	}

	static Set<FeatureKey> extractFeatures(ItemKey item,
			PredictionContext context, Deque<ItemKey> mruQueue,
			Deque<ItemKey> recentQueue, boolean withHistory) {
    	Set<FeatureKey> retval = new HashSet<FeatureKey>();

    	// Set up a constant since this item is known
		retval.add(new FeatureKey(null, null, item));
        
		// Generate info features if there is any
        if (context.label != null && !context.label.isEmpty()) {
        	// Empty strings are skipped like nulls, so no feature is made from a blank label or
        	// category.
        	retval.add(new FeatureKey("f", context.label, item));
        }
        if (context.category != null && !context.category.isEmpty()) {
        	retval.add(new FeatureKey("v", context.category, item));
        }
        
        // Generate time-based features
        Calendar cal = Calendar.getInstance();
        // A missing time falls back to the moment of the call.
        cal.setTime(context.time != null ? 
        					context.time : new Date());
        retval.add(new FeatureKey("hou", "" + cal.get(Calendar.HOUR_OF_DAY), item));
        // Integer division splits the day into quarters 0 to 3; hour 14 gives 2.
        retval.add(new FeatureKey("tod", "" + (cal.get(Calendar.HOUR_OF_DAY) / 6), item));
        retval.add(new FeatureKey("dow", "" + cal.get(Calendar.DAY_OF_WEEK), item));
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        // Saturday and Sunday give "w", every other day "l".
        retval.add(new FeatureKey("t_d", dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? "w" : "l", item));
        
        // Generate location based features
        // Consider two grid sizes as being a location
        retval.add(new FeatureKey("loc", locationKey(context.location, 1000), item));
        // Same "loc" prefix as the finer grid, but the scale inside the key keeps the two
        // distinct.
        retval.add(new FeatureKey("loc", locationKey(context.location, 100), item));
        
        // Lastly, include the recency features
        if (withHistory) {
        	retval.addAll(historyFeatures("mru", item, mruQueue));
        	retval.addAll(historyFeatures("rec", item, recentQueue));
        }
        
        return retval;
	}
	
	/**
	 * Walks the queue front to back; position count maps to level highestOneBit(count+1), so 0
	 * gives 1, 1 and 2 give 2, 3 to 6 give 4. An empty queue yields no features.
	 */
	private static Set<FeatureKey> historyFeatures(String setName, ItemKey item, Deque<ItemKey> set) {
		Set<FeatureKey> retval = new HashSet<FeatureKey>();
		
		int count = 0;
        for (ItemKey itemInSet : set) {
        	String power = "" + Integer.highestOneBit(count + 1);
        	// Record this item at this level
        	retval.add(new FeatureKey(setName, power, item));
        	// Generate a constant for each scale at this level
        	if (item.equals(itemInSet)) {
        		// The null item makes a key shared by all items, such as "mru_2_null", matching
        		// the defaults Predictor seeds.
        		retval.add(new FeatureKey(setName, power, null));
        	}
        	count++;
        }
        
        return retval;
	}

}
