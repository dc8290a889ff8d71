/*
 * Callbacks through which WritepadView reports recognized text, clear, backspace, stroke starts
 * and touches it passes through as taps.
 */
package com.nokia.writepad;

import android.view.MotionEvent;

public interface GestureListener {
    public void onTextRecognized(String text);
    public void onClear();
    public void onTouchEvent(MotionEvent me);
    public void onBackspace();
    public void onStrokeBegin(MotionEvent me);
}
