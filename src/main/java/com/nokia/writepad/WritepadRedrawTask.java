package com.nokia.writepad;

/**
 * Redraws the pad when the double-tap window ends.
 */
final class WritepadRedrawTask implements Runnable {
    private final WritepadView view;

    WritepadRedrawTask(WritepadView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
