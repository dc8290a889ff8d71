package com.nokia.tech.hwr;

import java.util.List;

/**
 * Log entry describing the current string matches.
 */
public class StringMatchLogEntry {

    /**
     * @field String
     */
    public String event;
    /**
     * @field String
     */
    public String logVersion;
    /**
     * @serial array of strings
     */
    public List<StringMatch> matches;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public StringMatchLogEntry(List<StringMatch> matches) {
        event = "string-match";
        logVersion = "2.0";
        this.matches = matches;
    }
}
