/*
 * Sharp corner feature: cooking writes header 300 and its possibly quantized coordinates, then
 * appends "c".
 */
package com.nokia.tech.hwr.sf;

import com.nokia.tech.hwr.XY;

public class SFCusp extends SFeature {
	
	public XY xy;
	
	public SFCusp(double x, double y) {
		xy = new XY(x, y);
	}
	
	@Override
	public SStructure cookFeature(SStructure structure) {
		structure.add(round(300));
		addXY(structure, xy);
		structure.appendToCode("c");
		return structure;
	}

}
