package com.nokia.widget;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;

/**
 * An app in a widget; a click launches it.
 */
public class AppWidgetItem extends WidgetItem {
    private final ApplicationInfo applicationInfo;

    public AppWidgetItem(String name, Bitmap icon, ApplicationInfo applicationInfo, NextItem target) {
        super(name, icon, target);
        this.applicationInfo = applicationInfo;
    }

    @Override
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("LAUNCH_APP", applicationInfo != null ? applicationInfo.packageName : getName());
        if (getTarget() instanceof ApplicationItem && ((ApplicationItem) getTarget()).activityInfo != null) {
            ApplicationItem app = (ApplicationItem) getTarget();
            intent.putExtra(LauncherWidgetProvider.APP_PACKAGE_NAME_KEY, app.activityInfo.packageName);
            intent.putExtra(LauncherWidgetProvider.APP_ACTIVITY_NAME_KEY, app.activityInfo.name);
        }
        return intent;
    }
}
