/*
 * One JSON index entry: a glyph id paired with its character string.
 */
package com.nokia.tech.hwr;

public class GlyphIndexEntry {
    public String id = "";
    public String ch = "";

    public GlyphIndexEntry(String id, String ch) {
	this.id = id;
	this.ch = ch;
    }
}
