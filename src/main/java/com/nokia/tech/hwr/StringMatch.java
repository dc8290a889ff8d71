/*
 * Pairs a recognition mode with the string recognized under it.
 */
package com.nokia.tech.hwr;

public class StringMatch {
	
	public Modes mode;
	public String str;
	
	public StringMatch(Modes mode, String str) {
		this.mode = mode;
		this.str = str;
	}

}
