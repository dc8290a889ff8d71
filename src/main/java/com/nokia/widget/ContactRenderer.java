package com.nokia.widget;

/**
 * Like AppRenderer, but breaks the name at its first space, e.g. "Call Anna Lee" shows "Call" over
 * "Anna Lee".
 */
public class ContactRenderer extends AppRenderer {

    @Override
    protected String label(String name) {
        int idx = name.indexOf(' ');
        return idx > 0 ? name.substring(0, idx) + "\n" + name.substring(idx + 1) : name;
    }
}
