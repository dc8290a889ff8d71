package util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.nokia.z.zwidget.MixedLayoutWidget;

/**
 * The ids of this version's widgets on the home screen.
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MixedLayoutWidget.class));
    }
}
