/*
 * Reads Norms one JSON line at a time, from ../model/<name>.norm.json or from standard input when
 * the name is "-". A meta.id, when present, replaces the Norm's id.
 */
package com.nokia.tech.hwr;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NormReadStream {
    Gson gson = new Gson();
    BufferedReader reader;
    public NormReadStream(String absoluteFileName) throws FileNotFoundException {
        if (absoluteFileName.equals("-"))
            reader = new BufferedReader(new InputStreamReader(System.in));
        else {
            String fname = "../model/" + absoluteFileName + ".norm.json";
            reader = new BufferedReader(new FileReader(fname));
        }
    }
    public Norm read() throws IOException {
        Norm n;
        for (;;) {
            // loop to ignore illegal records.
            String s = reader.readLine();
            if (s == null)
                break;
            n = null;
            try {
                n = gson.fromJson(s, Norm.class);
            }
            catch ( Exception e ) {
                // illegal json records are skipped.
            }
            if (n != null) {
                if (n.meta != null && n.meta.id != null) {
                    n.id = n.meta.id;
                }
                return n;
            }
        }
        // At end of input the reader is closed here and null is returned, so a later close()
        // closes it a second time.
        reader.close();
        return null;
    }
    public void close() throws IOException {
        reader.close();
    }
}
