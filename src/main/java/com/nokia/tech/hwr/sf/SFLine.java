/*
 * Straight segment whose length is rounded down to thousandths, e.g. (0,0) to (3,4) gives 5.0.
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFLine extends SFeature {

	public XY xy0, xy1;
	public double ds;
	
	public SFLine(double x0, double y0, double x1, double y1) {
		this.xy0 = new XY(x0, y0);
		this.xy1 = new XY(x1, y1);
		double dx = x1 - x0;
		double dy = y1 - y0;
		this.ds = round(Math.sqrt(dx*dx + dy*dy));
	}

	/**
	 * Writes nothing into the structure.
	 */
	@Override
	public SStructure cookFeature(SStructure structure) {
		return structure;
	}

}
