package com.nokia.tech.hwr;

/**
 * A recognition mode defines the alphabet that the user is entering
 */
public interface RecognitionMode {

	/**
	 * Decides whether a single character belongs to the mode's alphabet.
	 */
	public abstract boolean isCharValid(char ch);

}
