/*
 * Sink for log strings that can report whether it is active.
 */
package com.nokia.tech.hwr;

public interface LogWriter {
    public abstract void write(String s);
    public abstract boolean isActive();
}
