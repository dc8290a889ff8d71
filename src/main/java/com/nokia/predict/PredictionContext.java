package com.nokia.predict;

import java.util.Date;

/**
 * A Consumer Activity can find itself in a certain Context Activity.
 * The following fields are used as features when predicting which 
 * Target Activity will be involved.
 */
public final class PredictionContext {
	/** Label that identifies the Consumer Activity */
	public final String label;
	/** Current category of the Consumer Activity */
	public final String category;
	/** Latitude and longitude where Consumer Activity occurred */
	public final GeoPoint location;
	/** Actual time when Consumer Activity occurred */
	public final Date time;
	
	/**
	 * A combination of the context when a learn process can occur.
	 */
    public PredictionContext(String label, String category, 
    						 GeoPoint location, Date time) {
    	// Any field may be null. The feature extractor skips the label, category and location when
    	// they are null and uses the current time when time is null.
    	this.label = label;
        this.category = category;
        this.location = location;
        this.time = time;
    }
}
