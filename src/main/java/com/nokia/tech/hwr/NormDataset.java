/*
 * Keeps norms both in insertion order and indexed by id, and add and both remove methods update
 * the two together. The reader constructor adds norms until read returns null, then closes the
 * reader; save writes them in list order, then closes the writer.
 */
package com.nokia.tech.hwr;

import com.nokia.tech.hwr.io.NormReader;
import com.nokia.tech.hwr.io.NormWriter;
import com.nokia.tech.hwr.norms.Norm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormDataset {
	
	List<Norm> data;
	private Map<String, Norm> index;
	
	public NormDataset () {
		this.data = new ArrayList<Norm>();
		this.index = new HashMap<String, Norm>();
	}
	
	public NormDataset (NormReader reader) throws IOException {
		
		this.data = new ArrayList<Norm>();
		this.index = new HashMap<String, Norm>();
		
		Norm n;
		while ((n = reader.read()) != null) {
			this.add(n);
		}
		reader.close();
	}
	
	public void add(Norm norm) {
		data.add(norm);
		// A duplicate id overwrites the index entry, while the list keeps both norms.
		index.put(norm.id, norm);
	}
	
	public void remove(Norm norm) {
		data.remove(norm);
		index.remove(norm.id);
	}
	
	public Norm remove(int pos) {
		Norm norm = data.remove(pos);
		index.remove(norm.id);
		return norm;
	}
	
	public Norm getById(String id) {
		return index.get(id);
	}
	
	public void save(NormWriter writer) throws IOException {
		for (Norm n : data) {
			writer.write(n);
		}
		writer.close();
	}
}
