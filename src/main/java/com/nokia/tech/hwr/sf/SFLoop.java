/*
 * Loop feature: cooking writes header 800 and its bounding corners, then appends "o".
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFLoop extends SFeature {

	public XY xy0, xy1, tl, br;
	
	public SFLoop(double x0, double y0, double x1, double y1, double tlx, double tly, double brx, double bry) {
		xy0 = new XY(x0, y0);
		xy1 = new XY(x1, y1);
		tl = new XY(tlx, tly);
		br = new XY(brx, bry);
	    
	}

	/**
	 * Corners are rounded but skip gridx quantization, and xy0 and xy1 are not written.
	 */
	public SStructure cookFeature(SStructure structure) {
		//800 x1 y1 x2 y2
		structure.add(round(800));
		structure.add(round(tl.x));
		structure.add(round(tl.y));
		structure.add(round(br.x));
		structure.add(round(br.y));
		structure.appendToCode("o");
		return structure;
	}

}
