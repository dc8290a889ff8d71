package com.nokia.predict;

/**
 * A representation of Target Activity prediction features.
 * This is a simple key/hash tuple. For predictions to work there must be
 * a consistent renderings of features.
 */
public final class FeatureKey extends StringKey {
	private FeatureKey(String value) {
        super(value);
    }

	/**
	 * Produces a named feature tied to the Target Activity.
	 * 
	 * @param startChar the prefix letters.
	 * @param feature the middle hash.
	 * @param item the Target Activity.
	 */
    public FeatureKey(String startChar, String feature, ItemKey item) {
    	// A null part is concatenated as the text "null". Example: ("loc", "100_123_456", item)
    	// becomes "loc_100_123_456_item".
    	this(startChar + "_" + feature + "_" + item);
    }
}
