/*
 * Writes one JSON object per line, pairing an id with a cluster label. close closes the wrapped
 * writer.
 */
package com.nokia.tech.hwr.io;

import java.io.BufferedWriter;
import java.io.IOException;

public class ClusterAssigmentWriter {

	private final BufferedWriter out;

	public ClusterAssigmentWriter(BufferedWriter writer) {
		this.out = writer;
	}

	public void write(String id, String cluster) throws IOException  {
		// %n ends each record with the platform line separator.
		String json = String.format("{\"id\": \"%s\", \"cl\":\"%s\" }%n", id, cluster);
		out.write(json);
	}

	public void close() throws IOException {
		out.close();
	}
}
