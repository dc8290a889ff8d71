/*
 * Writes Norms as one Gson JSON line each to ../model/<name>.norm.json, or to standard output when
 * the name is null.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class NormWriteStream {
    Gson gson = new Gson();
    BufferedWriter writer;
    boolean isStdout;
    public NormWriteStream(String absoluteFileName) throws IOException {
        writer = new BufferedWriter(openForFile(absoluteFileName));
    }
    private Writer openForFile(String absoluteFileName) throws IOException {
        if (absoluteFileName != null) {
            isStdout = false;
            return new FileWriter("../model/" + absoluteFileName + ".norm.json");
        }
        else {
            isStdout = true;
            return new OutputStreamWriter(System.out);
        }
    }
    public void write(Norm wb) throws IOException {
        String s = gson.toJson(wb);
        writer.write(s + '\n');
    }
    /**
     * Flushes first, so buffered lines reach standard output even though that stream is left open.
     */
    public void close() throws IOException {
        writer.flush();
        if (!isStdout)
            writer.close();
    }
}
