/*
 * Global switches that other classes read, such as normalizeStrokeOrder and doDTW in FeatureSet.
 */
package com.nokia.tech.hwr;

public class Parms {
    public static boolean doDTW = true;
    public static boolean doCloseHug = false;
    public static boolean doCoarseMatch = false;
    public static boolean collapseDir8toDir4 = false;
    public static boolean normalizeStrokeOrder = true;
    public static boolean normalizeStrokeDirection = true;
}
