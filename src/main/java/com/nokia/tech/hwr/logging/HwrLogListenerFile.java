/*
 * Writes each event as one Gson JSON line to the given name plus ".log", truncating any existing
 * file. The writer stays open across events, and close() must be called to flush and release it. A
 * failed write prints its stack trace and is not rethrown.
 */
package com.nokia.tech.hwr.logging;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class HwrLogListenerFile implements HwrLogListener {

    private BufferedWriter writer;

    private Gson gson;

    public HwrLogListenerFile(String fileName) throws IOException {
        writer = new BufferedWriter(new FileWriter(fileName + ".log"));
        gson = new Gson();
    }

    @Override
    public void onHwrEvent(HwrEvent event) {
        try {
            // One event a line; output may stay buffered until close().
            writer.write(gson.toJson(event));
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() throws IOException {
        writer.close();
    }
}
