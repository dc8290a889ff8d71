package com.nokia.tech.hwr;

public class ExtractorParms {
  public int fvLength;

  /**
   * Direction change thresholds that allow a stroke fragment to be classified as a
   * straight one. Arrays for multiple iterations.
   */
  public double[] dsThresh;

  /** Theta-thresholds used for piecewise stroke segmentation. Arrays for multiple
   * iterations.
   */
  public double[] dthThresh;

  /**
   * If true, sections are amalgamated before further processing.
   */
  public boolean amalgamateSections;

  /** Straightness threshold allows smoothing out of borderline straight<->curvy pieces. */
  public double sStraightMin;

  /**
   * Norms and pieces with total length less than this are deemed "bad".
   */
  public int dotSize;

  /** The ds threshold for a cusp. */
  public double cuspDs;

  /** The delta-theta threshold for a cusp. */
  public double cuspDth;

  /** The length threshold for a curlicue.
   * 0.0 disables curlicue detection.
   */
  public double curlicueDs;

  /** This is the minimum accumulated theta to deem a wiggle/twist. */
  public double twistMinAcc;

  /** Maximum ds of a loop. */
  public double loopDsMax;

  /** Minimal area of loop */
  public double loopAreaMin;

  /** Max perimeter stretch threshold */
  public double perimStretchMax;

  /** Fine cusp detection */
  public double fineCuspDs;
  public double fineCuspDth;

  /**
   * Overwrites only the cusp, curlicue, loop and segmentation thresholds; all other fields keep
   * their current values.
   */
  public void setCoarse() {
    cuspDs = 0.25;
    cuspDth = 70.0;
    curlicueDs = 0.16;
    loopDsMax = 0.3;
    loopAreaMin = 0.08;
    // One iteration with looser thresholds, versus two iterations in the defaults.
    dsThresh = new double[]{0.5};
    dthThresh = new double[]{60.0};
  }

  /**
   * Same as the defaults except loopDsMax, which drops from 0.25 to 0.1.
   */
  public void setFine() {
    cuspDs = 0.12;
    cuspDth = 80.0;
    // Zero disables curlicue detection.
    curlicueDs = 0.0;
    loopDsMax = 0.1;
    loopAreaMin = 0.051;
    // Index i of dsThresh pairs with index i of dthThresh, so both arrays must have the same
    // length.
    dsThresh = new double[]{0.3, 0.2};
    dthThresh = new double[]{90.0, 30.0};
  }

  public ExtractorParms() {
    // Default length of the feature vector.
    fvLength = 40;
    dsThresh = new double[]{0.3, 0.2};
    dthThresh = new double[]{90.0, 30.0};
    amalgamateSections = true;
    sStraightMin = 0.3;
    dotSize = 3;
    cuspDs = 0.12;
    cuspDth = 80.0;
    curlicueDs = 0.0;
    twistMinAcc = 10.0;
    loopDsMax = 0.25;
    loopAreaMin = 0.051;
    perimStretchMax = 1.4;

    fineCuspDs = 0.12;
    // Much wider than cuspDth (170 versus 80), so fine cusp detection accepts turns of up to 170
    // degrees.
    fineCuspDth = 170.0;
  }
}
