/*
 * Reads one FeaturedNorm per call from JSON lines with Gson, skipping lines that fail to parse.
 */
package com.nokia.tech.hwr.io;

import com.google.gson.Gson;
import com.nokia.tech.hwr.norms.FeaturedNorm;

import java.io.BufferedReader;
import java.io.IOException;

public class FeaturedNormReader {

	private final BufferedReader in;
	private final Gson gson = new Gson();

	public FeaturedNormReader(BufferedReader in) {
		this.in = in;
	}

	public FeaturedNorm read() throws IOException {
		FeaturedNorm norm = null;
		// A line Gson maps to null, such as an empty line, also keeps looping. End of input breaks
		// out and read returns null.
		while (norm == null) {
			String line = in.readLine();
			if (line == null) {
				break;
			}
			// lines that cannot be parsed are skipped
			try {
				norm = gson.fromJson(line, FeaturedNorm.class);
			} catch (Exception e) {
			}
		}

		return norm;

	}

	public void close() throws IOException {
		in.close();
	}

}
