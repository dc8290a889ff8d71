/*
 * Schedules and cancels one repeating alarm that broadcasts ACTION_APPWIDGET_UPDATE to
 * MixedLayoutWidget with the current widget ids. update arms the alarm, and remove cancels it once
 * WidgetUtils finds no widgets left.
 */
package util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nokia.z.zwidget.MixedLayoutWidget;

/**
 * Keeps the widgets current while there are any: an alarm has MixedLayoutWidget update them every
 * half hour, and goes when the last widget is deleted.
 */
public final class WidgetUpdater {

    private WidgetUpdater() {
    }

    private static PendingIntent updateIntent(Context context) {
        Intent intent = new Intent(context, MixedLayoutWidget.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, WidgetUtils.getWidgetIds(context));
        // The same request code and intent give back the same PendingIntent each time. So update
        // replaces the earlier alarm instead of adding a second one, and cancel in remove finds
        // it. FLAG_UPDATE_CURRENT refreshes the ids extra.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void update(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; the first update comes half an hour after
        // this call, then roughly every half hour.
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, updateIntent(context));
    }

    public static void remove(Context context) {
        if (WidgetUtils.getWidgetIds(context).length == 0) {
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarms.cancel(updateIntent(context));
        }
    }
}
