/*
 * Writes Norm objects as Gson JSON lines, or as a short id/expected/recognized record. shouldClose
 * decides whether close closes the writer or only flushes it.
 */
package com.nokia.tech.hwr.io;

import com.google.gson.Gson;
import com.nokia.tech.hwr.norms.Norm;

import java.io.IOException;
import java.io.Writer;

public class NormWriter {

	private final Writer out;
	private Gson gson = new Gson();
	private final boolean shouldClose;

	public NormWriter(Writer writer, boolean shouldClose) {
		this.out = writer;
		this.shouldClose = shouldClose;
	}

	public void write(Norm norm) throws IOException {
		String json = gson.toJson(norm);
		out.write(json + "\n");
	}

	public void writeShort(Norm norm, String expected, String recognized) throws IOException {
		// Needs norm.meta to be non-null. The id comes from meta, not from the top-level id field.
		out.write(String.format("{ \"id\": \"%s\", \"ch\": \"%s\", \"rx\": \"%s\" }%n", norm.meta.id, expected, recognized));
	}

	public void close() throws IOException {
		if (shouldClose) {
			out.close();
		} else {
			out.flush();
		}
	}

}
