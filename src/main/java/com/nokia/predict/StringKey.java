/*
 * Wraps one string as a map key; equality also demands the same concrete class, so an ItemKey and
 * a FeatureKey with equal text never match.
 */
package com.nokia.predict;

import java.io.Serializable;

/**
 * A KV class that any predictive feature inherits from.
 * 
 *
 */
public class StringKey implements Serializable {
	private String value;
	
	protected StringKey(String value) {
		this.value = value;
	}
	
    @Override
	public boolean equals(Object object) {
		return object == this ? true :  
		       	object == null || object.getClass() != this.getClass() ? false : 
		       		value.equals(((StringKey)object).value);
    }
    
    @Override
    public int hashCode() {
        return value.hashCode();
    }
    
    @Override
    public String toString() {
        return value;
    }
}
