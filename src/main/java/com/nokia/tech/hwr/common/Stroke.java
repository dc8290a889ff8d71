package com.nokia.tech.hwr.common;

import java.util.List;

/**
 * One pen stroke as drawn: its points in order.
 */
public class Stroke {

	public final List<Point> points;

	public Stroke(List<Point> points) {
		this.points = points;
	}

}
