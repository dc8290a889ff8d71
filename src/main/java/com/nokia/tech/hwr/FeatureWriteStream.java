/*
 * Writes FeatureSets as one Gson JSON line each to ../model/<prefix>.s-features.json. With
 * essentialsOnly, write outputs only the reduced copy made by cloneEssentials. close must be
 * called to flush the buffered output.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FeatureWriteStream {
    Gson gson = new Gson();
    BufferedWriter writer;
    public FeatureWriteStream(String prefix) throws IOException {
        String fname = "../model/" + prefix + ".s-features.json";
        writer = new BufferedWriter(new FileWriter(fname));
    }
    public void write(FeatureSet cmf, boolean essentialsOnly) throws IOException {
        FeatureSet out = essentialsOnly ? cmf.cloneEssentials() : cmf;
        String s = gson.toJson(out);
        writer.write(s + '\n');
    }
    public void close() throws IOException {
        writer.close();
    }
}
