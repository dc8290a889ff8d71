package com.nokia.tech.hwr;

/**
 * Normalization directions.
 *
 * <p>Specifies the way in which the normalization algorithms will deal with strokes
 * in various odd cases. Normalization of stroke order means clearing up the
 * inconsistencies in the order in which the strokes are drawn. Normalization of stroke
 * direction means clearing up the fact that most strokes can be drawn from point A to
 * point B or vice versa and they mean the same.
 *
 * <p>normalizeStrokeOrder only makes sense if normalizeStrokeDirection is also true.
 */
public interface ExtractionConf {
  /**
   * Compile-time constants; changing one requires recompiling every class that reads it.
   */
  boolean NORMALIZE_STROKE_ORDER     = true;
  boolean NORMALIZE_STROKE_DIRECTION = true;

  /** Controls the way a character is converted in its DIR8 representation:
   * either an 8-direction path (false) or collapsed to a 4-direction path (true).
   */
  boolean COLLAPSE_DIR8_TO_DIR4 = false;

  /** If true, matching algorithm is more tolerant, less picky, less sensitive to
   * variations. False means that only exact matches will be detected by the algorithm. */
  boolean DO_COARSE_MATCH = false;
}
