/*
 * Appends each FeaturedNorm as one Gson JSON line ended by a plain newline. Output is buffered
 * until close.
 */
package com.nokia.tech.hwr.io;

import com.google.gson.Gson;
import com.nokia.tech.hwr.norms.FeaturedNorm;

import java.io.BufferedWriter;
import java.io.IOException;

public class FeaturedNormWriter {

	private final BufferedWriter out;
	private final Gson gson = new Gson();

	public FeaturedNormWriter(BufferedWriter writer) {
		this.out=writer;
	}

	public void write(FeaturedNorm norm) throws IOException {
		out.write(gson.toJson(norm)+"\n");
	}

	public void close() throws IOException {
		out.close();
	}
	
}
