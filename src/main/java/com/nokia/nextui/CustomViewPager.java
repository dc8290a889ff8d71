package com.nokia.nextui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The page stack's pager; switching is true while the stack is being trimmed after a page
 * change. NextUIMain swaps the superclass's scroller for a SlowScroller.
 */
public class CustomViewPager extends ViewPager {
    public boolean switching;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
