/*
 * Base of the features: each cookFeature appends numbers and a letter to an SStructure, rounding
 * values and quantizing coordinates when quantize is set.
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public abstract class SFeature {
	
	public static final boolean COOK_LINES = false, COOK_LOOPS = true;
	
	public boolean quantize = false;
	
	public int res = 21;
	
	final double gridx(double x) {
		// With res 21, 0.3 becomes 6.5/21, stored as 0.309.
		return (!this.quantize) ? x : (Math.floor(this.res*x) + 0.5)/this.res;
	}
	
	final void addXY(SStructure structure, XY xy) {
		structure.add(round(gridx(xy.x)));
		structure.add(round(gridx(xy.y)));
	}
	
	public static final double round(double x) {
		return Math.floor(1000.0*x)/1000.0;
	}
	
	public abstract SStructure cookFeature(SStructure structure);
}
