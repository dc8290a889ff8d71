package com.nokia.tech.hwr.sf;

public class SPointRaw {

	// 's' is the arc length along the stroke
	public double x, y, s, ds;
}
