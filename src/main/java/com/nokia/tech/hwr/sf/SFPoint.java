/*
 * Single point feature: writes header 400 and its coordinates, appends "p", and raises the
 * structure's counter n.
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFPoint extends SFeature {
	
	public XY xy;
	
	public SFPoint(double x, double y) {
		xy = new XY(x, y);
	}

	@Override
	public SStructure cookFeature(SStructure structure) {
		//400 0.56 0.363 
		structure.add(round(400));
		addXY(structure, xy);
		structure.appendToCode("p");
		structure.incrementN();
		return structure;
	}

}
