/*
 * Curved segment feature: cookFeature writes a 500 header when ad is negative (else 600), both end
 * points, then dth as a fraction of a turn, tagged "v" or "w".
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFCurve extends SFeature {
	
	public XY xy0, xy1;
	public int ad;
	public double ds, dth;
	
	public SFCurve(double x0, double y0, double x1, double y1, 
			double length, int arcDirection, double deltaTheta) {
		this(length, arcDirection, deltaTheta);
		this.xy0 = new XY(x0, y0);
		this.xy1 = new XY(x1, y1);
	}
	
	/**
	 * Shares the source's end point objects rather than copying them.
	 */
	public SFCurve(SFCurve curve) {
		this(curve.ds, curve.ad, curve.dth);
		this.xy0 = curve.xy0;
		this.xy1 = curve.xy1;
	}
	
	/**
	 * Leaves xy0 and xy1 null, and cookFeature reads them.
	 */
	public SFCurve(double length, int arcDirection, double deltaTheta) {
		this.ds = length;
		this.ad = arcDirection;
		this.dth = deltaTheta;
	}
	
	@Override
	public SStructure cookFeature(SStructure structure) {
		structure.add(round(ad < 0 ? 500 : 600));
		addXY(structure, xy0);
		addXY(structure, xy1);
		// Rounded down to thousandths: 100 degrees gives 0.277, -100 gives -0.278.
		structure.add(round(dth/360));
		structure.appendToCode(ad < 0 ? "v" : "w");
		return structure;
	}

}
