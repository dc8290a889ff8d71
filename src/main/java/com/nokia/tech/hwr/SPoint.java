package com.nokia.tech.hwr;

/**
 * A smoothed point on a stroke.
 */
public class SPoint {
    /**
     * @field double
     */
    public double x;

    /**
     * @field double
     */
    public double y;

    /**
     * @field double
     */
    public double am;

    /**
     * @field double
     */
    public double th;

    /** @field int */
    public int ad;

}
