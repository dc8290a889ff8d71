/*
 * Writes one JSON index line per cluster. id and ch come from the cluster's defining norm, and n
 * comes from its norm count.
 */
package com.nokia.tech.hwr.io;

import com.nokia.tech.hwr.FeatureCluster;
import com.nokia.tech.hwr.norms.FeaturedNorm;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public class FeatureClusterIndexWriter {

	private final BufferedWriter out;

	public FeatureClusterIndexWriter(BufferedWriter writer) {
		this.out = writer;
	}

	/**
	 * Neither flushes nor closes the writer, so buffered lines reach the file only after close.
	 */
	public void saveAll(List<FeatureCluster> clusters) throws IOException {
		for (FeatureCluster cluster : clusters) {
			FeaturedNorm definingNorm = cluster.getDefiningNorm();
			// %d needs getNormsCount to return an integral type, or String.format throws
			// IllegalFormatConversionException.
			String clusterJson = String.format("{ \"id\":\"%s\", \"ch\":\"%s\", \"n\":%d }%n", definingNorm.getId(),
					definingNorm.getCh(), cluster.getNormsCount());
			out.write(clusterJson);
		}
	}

	public void close() throws IOException {
		out.close();
	}
}
