/*
 * Saves clusters to two outputs in one pass. Each cluster becomes a Gson JSON line, and its
 * defining norm becomes an entry in one protocol-buffer dataset. That dataset is written to the
 * binary stream after the loop. Both outputs are closed at the end, so an instance serves a single
 * saveAll call.
 */
package com.nokia.tech.hwr.io;

import com.google.gson.Gson;
import com.nokia.tech.hwr.ClusterDatasetBuffers;
import com.nokia.tech.hwr.FeatureCluster;
import com.nokia.tech.hwr.norms.FeaturedNorm;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

public class FeatureClusterWriter {

	private final Writer jsonWriter;
	private final OutputStream binStream;

	public FeatureClusterWriter(Writer jsonWriter, OutputStream binStream) {
		this.jsonWriter = jsonWriter;
		this.binStream = binStream;
	}

	public void saveAll(List<FeatureCluster> clusters) throws IOException {
		Gson gson = new Gson();
		ClusterDatasetBuffers.ClusterDataset.Builder dataset = ClusterDatasetBuffers.ClusterDataset.newBuilder();
		for (FeatureCluster cluster : clusters) {
			jsonWriter.write(gson.toJson(cluster) + "\n");

			ClusterDatasetBuffers.Cluster.Builder clusterProto = ClusterDatasetBuffers.Cluster.newBuilder();
			FeaturedNorm definingNorm = cluster.getDefiningNorm();
			clusterProto.setCh(definingNorm.getCh());
			clusterProto.setCode(definingNorm.getCode());
			clusterProto.setExtractor(definingNorm.getExtractor().getId());
			double[] vector = definingNorm.getVector();
			for (double val : vector) {
				// Doubles are narrowed to float for the proto field. FeatureClusterReader widens
				// them back but cannot restore the lost precision.
				clusterProto.addFvElement((float) val);
			}
			dataset.addCluster(clusterProto.build());
		}
		// Written once after the loop, so the binary stream receives nothing until every cluster
		// has been built.
		dataset.build().writeTo(binStream);

		jsonWriter.close();
		binStream.close();
	}

}
