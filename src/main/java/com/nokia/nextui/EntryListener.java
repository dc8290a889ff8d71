/*
 * Callback that receives a batch of log entries once they are ready.
 */
package com.nokia.nextui;

import java.util.Collection;

public interface EntryListener {
    public void onEntriesReady(final Collection<LogEntry> entries);
}
