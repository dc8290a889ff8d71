package com.nokia.widget;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Builds the view of one widget item in the given item layout.
 */
public interface ItemRenderer {
    RemoteViews render(Context context, WidgetItem item, int itemLayoutId);
}
