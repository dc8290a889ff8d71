/*
 * Wraps an app for a widget row and builds its click's fill-in intent: the app name under
 * LAUNCH_APP, plus the package and activity names when they are known.
 */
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

    /** LAUNCH_APP carries the name, which identifies the app to the ranker. */
    @Override
    public Intent toIntent() {
        Intent intent = new Intent().putExtra("LAUNCH_APP", getName());
        // An app without ApplicationInfo still gets an intent, carrying only its name.
        if (applicationInfo != null) {
            intent.putExtra(LauncherWidgetProvider.APP_PACKAGE_NAME_KEY, applicationInfo.packageName);
        }
        // The activity name is added only when the target is an ApplicationItem whose activityInfo
        // is set, so an intent may carry the package without it.
        if (getTarget() instanceof ApplicationItem && ((ApplicationItem) getTarget()).activityInfo != null) {
            intent.putExtra(LauncherWidgetProvider.APP_ACTIVITY_NAME_KEY, ((ApplicationItem) getTarget()).activityInfo.name);
        }
        return intent;
    }
}
