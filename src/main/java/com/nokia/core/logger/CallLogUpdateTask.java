/*
 * Runnable the call-log observer posts after a change, which reloads the monitor's latest call
 * when the delay expires.
 */
package com.nokia.core.logger;

final class CallLogUpdateTask implements Runnable {
    private CallLogMonitor monitor = null;

    CallLogUpdateTask(CallLogMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.loadLatestCall();
    }
}
