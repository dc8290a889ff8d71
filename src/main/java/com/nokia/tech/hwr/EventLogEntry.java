/*
 * Holds one context log entry; its event type and log version are fixed at construction.
 */
package com.nokia.tech.hwr;

public class EventLogEntry {
	
	public String event;
	public String logVersion;
	public String contextEvent;
	
	public EventLogEntry(String contextEvent) {
		this.event = "context";
		this.logVersion = "2.0";
		this.contextEvent = contextEvent;
	}

}
