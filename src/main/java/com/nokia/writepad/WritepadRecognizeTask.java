package com.nokia.writepad;

/**
 * Posted after each stroke; when no new touch cancels it, the character is recognized.
 */
final class WritepadRecognizeTask implements Runnable {
    private final WritepadView view;

    WritepadRecognizeTask(WritepadView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.recognizeStroke();
    }
}
