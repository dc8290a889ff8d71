package com.nokia.zwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The ids of the MixedLayoutWidget instances on the home screen.
 */
public final class WidgetIdHelper {

    private WidgetIdHelper() {
    }

    public static int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MixedLayoutWidget.class));
    }
}
