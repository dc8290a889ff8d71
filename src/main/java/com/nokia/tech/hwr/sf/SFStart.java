/*
 * Start feature: writes header 100 and its coordinates, appends "a", and raises the counter that
 * getCode prints first.
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFStart extends SFeature {

	public XY xy;
	
	public SFStart(double x, double y){
		xy = new XY(x,y);
	}
	
	@Override
	public SStructure cookFeature(SStructure structure) {
		structure.add(round(100));
		addXY(structure, xy);
		structure.appendToCode("a");
		structure.incrementN();
		return structure;
	}

}
