/*
 * Groups a norm with its extracted features and a feature cluster.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;
import com.nokia.tech.hwr.norms.Norm;

public class NormInfo {
	public Norm norm;
	public FeaturedNorm feat;
	public FeatureCluster cluster;
}
