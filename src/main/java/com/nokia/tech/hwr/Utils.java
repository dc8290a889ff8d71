/*
 * Floors to three decimals: 1.23456 gives 1.234, and -1.23456 gives -1.235.
 */
package com.nokia.tech.hwr;

/**
 * Miscellaneous utility functions
 */
public class Utils {

	public static double round(double n) {
		return Math.floor(1000*n)/1000;
	}

}
