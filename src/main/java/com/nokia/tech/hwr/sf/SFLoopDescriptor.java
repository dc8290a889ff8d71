package com.nokia.tech.hwr.sf;

public class SFLoopDescriptor {
	/**
	 * Start and end indices are kept as pt and pl.
	 */
	public SFLoopDescriptor(SFLoop loop, int startIndex, int endIndex) {
		this.loop = loop;
		this.pt = startIndex;
		this.pl = endIndex;
	}
	public SFLoop loop;
	public int pt, pl;
}
