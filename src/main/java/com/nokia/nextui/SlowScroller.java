/*
 * Makes every scroll the pager starts last the duration field's milliseconds, replacing any
 * duration the caller passes, so setting duration before a page change sets that change's speed.
 */
package com.nokia.nextui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose page animations take duration milliseconds (0 switches at once).
 */
public class SlowScroller extends Scroller {
    public int duration;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
