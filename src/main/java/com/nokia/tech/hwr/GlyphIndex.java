/*
 * Stores a list of glyph id and character entries as JSON through Gson. The file path is built
 * from a name under ../data/views, relative to the working directory. setName must be called
 * before load or save; load replaces data with the file's contents and save overwrites the file.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class GlyphIndex {
    private String filename;
    public List<GlyphIndexEntry> data = new ArrayList<GlyphIndexEntry>();

    public void setName(String n) {
	// For example the name "latin" gives "../data/views/latin.index.json".
	filename = "../data/views/" + n + ".index.json";
    }

    public String getFilename() {
	return filename;
    }

    public void load() throws IOException {
	Gson gson = new Gson();

	// The TypeToken keeps the generic element type so Gson builds GlyphIndexEntry objects rather
	// than maps.
	java.lang.reflect.Type indexType = new TypeToken<List<GlyphIndexEntry>>() {
	}.getType();

	try (Reader r = new BufferedReader(new FileReader(filename))) {
	    data = gson.fromJson(r, indexType);
	}
    }

    public void save() throws IOException {
	Gson gson =  new Gson();
	java.lang.reflect.Type indexType = new TypeToken<List<GlyphIndexEntry>>() {
	}.getType();

	try (Writer w = new BufferedWriter(new FileWriter(filename))) {
	    gson.toJson(data, indexType, w);
	}
    }
}
