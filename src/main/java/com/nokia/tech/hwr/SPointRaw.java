package com.nokia.tech.hwr;

/**
 * A raw point on a stroke.
 */
public class SPointRaw {
    /**
     * @field double
     */
    public double x;

    /**
     * @field double
     */
    public double y;

    /** @field double
     */

    public double s;

    /** @field double
     */

    public double ds;


}
