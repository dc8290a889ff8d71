/*
 * Pairs a cusp with the stroke point index range it spans.
 */
package com.nokia.tech.hwr.sf;

public class SFCuspDescriptor {

	public SFCuspDescriptor(SFCusp cusp, int from, int to) {
		this.cusp = cusp;
		this.from = from;
		this.to = to;
	}
	
	public SFCusp cusp;
	public int from, to;
}
