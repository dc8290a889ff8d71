/*
 * Holds one defining FeaturedNorm for a cluster and a count of norms assigned to it, starting at 1
 * for the defining norm. Distances from other norms are measured against that defining norm,
 * either raw or scaled.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.norms.FeaturedNorm;

public class FeatureCluster {
    private int normsCount = 1;
    private FeaturedNorm definingNorm;

    public FeatureCluster(ExtractorId id, String unicodes, String code,
            double[] vector) {
        definingNorm = new FeaturedNorm(id, unicodes, "", vector, code, false);
    }

    public FeatureCluster(FeaturedNorm definingNorm) {
        this.definingNorm = definingNorm;
    }

    public int getNormsCount() {
        return normsCount;
    }

    public void addNormsCount() {
        ++normsCount;
    }

    /**
     * With fixedScale the raw distance is divided by 102.4 (0.8 × 128); otherwise by the defining
     * norm's maximum distance.
     */
    public double distanceTo(FeaturedNorm otherFeatures, boolean fixedScale) {
        return definingNorm.distance(otherFeatures)
                / (fixedScale ? 0.8d * 128.0d : definingNorm.getMaxDistance());
    }

    public double absoluteDistanceTo(FeaturedNorm otherFeatures) {
        return definingNorm.distance(otherFeatures);
    }

    public FeaturedNorm getDefiningNorm() {
        return definingNorm;
    }
}
