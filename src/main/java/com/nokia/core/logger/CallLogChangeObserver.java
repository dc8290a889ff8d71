/*
 * Debounces call-log changes. Each change cancels the monitor's pending reload and posts it again
 * one second later, so a burst of changes yields a single reload after the last one.
 */
package com.nokia.core.logger;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogChangeObserver extends ContentObserver {
    private CallLogMonitor monitor;

    public CallLogChangeObserver(CallLogMonitor monitor, Handler handler) {
        super(handler);
        this.monitor = monitor;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Removing before posting keeps at most one reload queued on the handler.
        monitor.handler.removeCallbacks(monitor.updateTask);
        monitor.handler.postDelayed(monitor.updateTask, 1000); // reload 1000ms after the last change
    }
}
