/*
 * Pairs each Norm with its extracted features and the nearest cluster that has the same character.
 * The list is then sorted by character and then by feature code. Collections.sort is stable, so
 * entries with equal keys keep their dataset order.
 */
package com.nokia.tech.hwr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NormInfoSet {
    public List<NormInfo> data;
    public NormInfoSet(NormDataset nds, ClusterDataset cds) {
        // build a NormInfo from each Norm in the DataSet,
        // then sort by character and feature code.
        data = new ArrayList<NormInfo>();
        for (Norm norm : nds.data) {
            NormInfo ni = new NormInfo();
            ni.norm = norm;
            ni.feat = Extractor.getFeatures(norm);
            ni.cluster = bestCluster(cds, ni.feat);
            data.add(ni);
        } 
        Collections.sort(data,
            new Comparator<NormInfo>(){
                @Override public int compare(NormInfo ni1, NormInfo ni2) {
                    int i;
                    if ((i = ni1.norm.ch.compareTo(ni2.norm.ch)) != 0)
                        return i;
                    if ((i = ni1.feat.code.compareTo(ni2.feat.code)) != 0)
                        return i;
                    // no obvious difference, but oh well
                    return 0;
                }
            });
    }
    /**
     * Only clusters whose ch equals fs.ch are candidates, and on equal distances the first one is
     * kept. When no cluster matches, an Error is thrown.
     */
    FeatureCluster bestCluster(ClusterDataset cds, FeatureSet fs) {
    	// nearest cluster of the same character
    	FeatureCluster best = null;
    	double bestDistance = 0.0;
    	for (FeatureCluster cl : cds.clusters) {
    		if (cl.ch.equals(fs.ch)) {
    			double d = KMeans.distance(cl.centroid, fs.vector);
    			if (best == null || d < bestDistance) {
    				best = cl;
    				bestDistance = d;
    			}
    		}
    	}
    	if (best == null) {
    		throw new Error("NormInfoSet::bestCluster() -- no result");
    	}
    	return best;
    }
}
