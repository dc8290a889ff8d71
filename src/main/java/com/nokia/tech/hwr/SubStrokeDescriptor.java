package com.nokia.tech.hwr;

/**
 * A sub-stroke of an input stroke.
 * This is defined as a stroke, plus two indexes marking the beginning
 * and the end of the sub-stroke.
 */
public class SubStrokeDescriptor {
    /**
     * @field int
     */
    int from;

    /**
     * @field int
     */
    int to;

    /**
     * @field Stroke
     */
    Stroke stroke;

    /**
     * Creates a sub-stroke descriptor.
     * @param s parent stroke
     * @param f from
     * @param t to
     */
    public SubStrokeDescriptor(Stroke s, int f, int t) {
        // The indexes are stored as given, with no check against the stroke size or that f <= t.
        this.stroke = s;
        this.from = f;
        this.to = t;
    }

}
