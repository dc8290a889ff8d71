package com.nokia.libapkupdate.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms are lost on reboot: after boot this arms the periodic update check again. Disabled in
 * the manifest until ApkReleaseCheckerReceiver.scheduleUpdateCheck enables it.
 */
public class ApkReleaseBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new ApkReleaseCheckerReceiver().scheduleUpdateCheck(context);
        }
    }
}
