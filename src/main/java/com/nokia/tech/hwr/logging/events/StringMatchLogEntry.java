/*
 * Log event "string-match", version 2. It keeps the caller's list itself, so later changes to that
 * list appear whenever the event is serialized.
 */
package com.nokia.tech.hwr.logging.events;

import com.nokia.tech.hwr.StringMatch;
import com.nokia.tech.hwr.logging.HwrEvent;

import java.util.List;

public class StringMatchLogEntry extends HwrEvent {

    public List<StringMatch> matches;

    public StringMatchLogEntry(List<StringMatch> matches) {
        super("string-match", 2);
        this.matches = matches;
    }
}
