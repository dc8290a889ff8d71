/*
 * Parses one protocol-buffer ClusterDataset from the whole stream. Each stored cluster is rebuilt
 * as a FeatureCluster from its extractor id, character, code and feature vector. The vector is
 * widened from float to double. This class never closes the stream.
 */
package com.nokia.tech.hwr.io;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nokia.tech.hwr.ClusterDatasetBuffers;
import com.nokia.tech.hwr.ExtractorId;
import com.nokia.tech.hwr.FeatureCluster;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeatureClusterReader {

	private final InputStream input;

	public FeatureClusterReader(InputStream input) {
		this.input = input;
	}
	
	private double[] floatListToDoubleArray(List<Float> list) {
		double[] ret = new double[list.size()];
		int i = 0;
		// Each Float is unboxed and widened to double. Widening is exact, so 0.5f stays 0.5.
		for (double value: list) {
			ret[i++] = value ;
		}
		return ret;
	}
	
	public List<FeatureCluster> readAll() throws InvalidProtocolBufferException {
		ClusterDatasetBuffers.ClusterDataset dataset = ClusterDatasetBuffers.ClusterDataset.parseFrom(input);
		List<FeatureCluster> clusters = new ArrayList<FeatureCluster>();
		// Clusters keep the dataset's order, and an empty dataset yields an empty list.
		for (ClusterDatasetBuffers.Cluster cluster: dataset.getClusterList()) {
			clusters.add(new FeatureCluster(ExtractorId.fromString(cluster.getExtractor()), cluster.getCh(), cluster.getCode(), floatListToDoubleArray(cluster.getFvElementList())));
		}
		return clusters;
	}


}
