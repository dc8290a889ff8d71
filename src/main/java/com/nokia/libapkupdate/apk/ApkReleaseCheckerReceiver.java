package com.nokia.libapkupdate.apk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.nokia.libapkupdate.service.UpdateNotifier;
import com.nokia.libapkupdate.settings.UpdateSettings;

/**
 * Wakeful receiver: the alarm broadcast starts the update service while holding a wake lock, so
 * the device stays awake until the service releases it.
 */
public class ApkReleaseCheckerReceiver extends WakefulBroadcastReceiver {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public final void scheduleUpdateCheck(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        UpdateSettings.init(context);
        // Default interval is a day, used when no interval has been stored.
        long updateInterval = UpdateSettings.getInstance().getPreferences().getLong("UPDATE_INTERVAL_IN_MILLIS", AlarmManager.INTERVAL_DAY);
        // Request code 0 and an explicit intent, so each call yields the same PendingIntent and
        // replaces the earlier alarm instead of adding one.
        // Immutable: apps targeting Android 12 or later must say so.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ApkReleaseCheckerReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // First check five minutes from now, then repeat at the configured interval
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 300000L, updateInterval, pendingIntent);
        // Enabling the boot receiver only once a check is scheduled; alarms are lost on reboot, so
        // it has to re-arm them.
        ComponentName bootReceiverName = new ComponentName(context, ApkReleaseBootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(bootReceiverName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming alarm intent is discarded; the service only sees the action read from
        // resources.
        intent = new Intent(context, UpdateNotifier.class);
        intent.setAction(context.getResources().getString(2131427478));
        startWakefulService(context, intent);
    }
}
