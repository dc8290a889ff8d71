package common;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the home's widget list: ids whose provider is bound stay, others are deleted from the
 * host. A bound id given here joins the list; -3 only cleans.
 */
public final class WidgetCleaner {
    public static final String KEY = "widget_ids";

    private WidgetCleaner() {
    }

    public static void cleanup(Context context, int appWidgetId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
        if (appWidgetId >= 0) {
            ids.add(String.valueOf(appWidgetId));
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (String id : new HashSet<String>(ids)) {
            if (manager.getAppWidgetInfo(Integer.parseInt(id)) == null) {
                ids.remove(id);
                new AppWidgetHost(context, 1).deleteAppWidgetId(Integer.parseInt(id));
            }
        }
        prefs.edit().putStringSet(KEY, ids).apply();
    }
}
