/*
 * Log event named "context", version 2, carrying the given string as its context event.
 */
package com.nokia.tech.hwr.logging.events;

import com.nokia.tech.hwr.logging.HwrEvent;

public class EventLogEntry extends HwrEvent {

    private String contextEvent;

    public EventLogEntry(String event){
        super("context", 2);
        contextEvent = event;
    }


}
