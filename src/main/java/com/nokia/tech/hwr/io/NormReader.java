/*
 * Reads one Norm per call from JSON lines and copies meta.id into id when present. readAll drains
 * the input into a list and then closes it.
 */
package com.nokia.tech.hwr.io;

import com.google.gson.Gson;
import com.nokia.tech.hwr.norms.Norm;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NormReader {

	private final BufferedReader in;
	private final Gson gson = new Gson();

	public NormReader(BufferedReader in) {
		this.in = in;
	}

	public Norm read() throws IOException {
		Norm norm = null;
		// Unparseable lines and lines that map to null are skipped. End of input returns null at
		// once.
		while (norm == null) {
			String line = in.readLine();
			if (line == null) {
				return null;
			}
			// lines that cannot be parsed are skipped
			try {
				norm = gson.fromJson(line, Norm.class);
			} catch (Exception e) {
			}
		}

		// meta.id overrides any top-level id, so a line with id "a" and meta.id "b" yields id "b".
		if (norm.meta != null && norm.meta.id != null) {
			norm.id = norm.meta.id;
		}

		return norm;

	}

	public List<Norm> readAll() throws IOException {
		List<Norm> l = new ArrayList<Norm>();
		Norm n;
		while ((n=read())!=null) {
			l.add(n);
		}
		close();
		return l;
	}

	public void close() throws IOException {
		in.close();
	}

}
