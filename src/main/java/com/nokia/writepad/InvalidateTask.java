/*
 * Runnable that erases a DrawingView's bitmap to transparent and redraws it; before the view has
 * been sized there is no bitmap and it does nothing.
 */
package com.nokia.writepad;

import android.graphics.Color;

final class InvalidateTask implements Runnable {
    private DrawingView view;

    InvalidateTask(DrawingView view)
    {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.bitmap!=null) {
            view.bitmap.eraseColor(Color.TRANSPARENT);
            view.invalidate();
        }
    }
}
