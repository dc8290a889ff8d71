/*
 * Prints each event as Gson JSON prefixed with "log: "; the extra newline leaves a blank line
 * between entries.
 */
package com.nokia.tech.hwr.logging;

import com.google.gson.Gson;

public class HwrLogListenerStdout implements HwrLogListener {

    private Gson gson = new Gson();

    @Override
    public void onHwrEvent(HwrEvent event) {
        System.out.println("log: " + gson.toJson(event) + "\n");
    }
}
