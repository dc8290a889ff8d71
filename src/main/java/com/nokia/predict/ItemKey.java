package com.nokia.predict;

/**
 * A Key that represents a Target Activity.
 *
 */
public final class ItemKey extends StringKey {
    /**
     * Key used to represent a target activity.
     * 
     * @param value the label of the Target Activity.
     */
    public ItemKey(String value) {
        super(value);
    }
}
