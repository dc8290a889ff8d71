/*
 * Marks a stroke's end point: cooking it appends the closing tag, the point's coordinates and the
 * code letter 'e' to the structure.
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFEnd extends SFeature {

	public XY xy;

	public SFEnd(double x, double y){
		xy = new XY(x,y);
	}

	@Override
	public SStructure cookFeature(SStructure structure) {
		// Tag 200 closes a stroke in the structure.
		structure.add(round(200));
		addXY(structure, xy);
		structure.appendToCode("e");
		return structure;
	}

}
