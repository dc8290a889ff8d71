/*
 * Turns a raw norm into its feature-vector form, used for clustering by distance.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;

public interface Extractor {
  FeaturedNorm getAsFeaturedNorm(Norm norm);
}
