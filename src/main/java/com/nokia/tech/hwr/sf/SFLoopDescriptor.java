package com.nokia.tech.hwr.sf;

public class SFLoopDescriptor {
	/**
	 * Index range of the stroke points that form a loop.
	 */
	public SFLoopDescriptor(SFLoop loop, int startIndex, int endIndex) {
		this.loop = loop;
		this.from = startIndex;
		this.to = endIndex;
	}
	public SFLoop loop;
	public int from, to;
}
