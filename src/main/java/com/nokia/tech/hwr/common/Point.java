/*
 * Immutable point with position, velocity and pressure stored as floats. toString renders it as a
 * JSON-like object.
 */
package com.nokia.tech.hwr.common;

public class Point {

	public final float x;
	public final float y;
	public final float velocity;
	public final float pressure;

	public Point(float x, float y, float velocity, float pressure) {
		super();
		this.x = x;
		this.y = y;
		this.velocity = velocity;
		this.pressure = pressure;
	}

	public Point(double x, double y, double velocity, double pressure) {
		super();
		// Each double is narrowed to the nearest float, so digits beyond float precision are
		// dropped (0.1 becomes 0.1f).
		this.x = (float) x;
		this.y = (float) y;
		this.velocity = (float) velocity;
		this.pressure = (float) pressure;
	}

	@Override
	public String toString() {
		return "{ \"x\":" + x + ", " + 
				"\"y\":" + y + ", " +
				"\"velocity\":" + velocity + ", " + 
				"\"pressure\":" + pressure + "}";
	}

}
