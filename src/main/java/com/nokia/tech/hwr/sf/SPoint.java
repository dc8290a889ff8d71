package com.nokia.tech.hwr.sf;

public class SPoint {

	/**
	 * Angles may leave the -180 to 180 range to stay continuous along a stroke.
	 */
	public double x, y, th; // 'th' is the angle measured from the horizontal axis, in degrees
	public int ad; // arc direction: -1, 0 or 1
	public double am; // curvature magnitude
}
