/*
 * Base for log events: an event name and log-format version, fixed at construction.
 */
package com.nokia.tech.hwr.logging;

public abstract class HwrEvent {
    private String event;
    private int logVersion;

    public HwrEvent(String eventName, int version){
        this.event = eventName;
        this.logVersion = version;
    }
}
