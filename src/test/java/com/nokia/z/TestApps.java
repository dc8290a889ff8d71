package com.nokia.z;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Installs apps with a launcher activity on the device that Robolectric plays. */
public final class TestApps {

  private TestApps() {
  }

  public static void install(Context context, String pkg, String label) throws Exception {
    PackageManager pm = context.getPackageManager();
    ApplicationInfo app = new ApplicationInfo();
    app.packageName = pkg;
    app.name = label;
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = app;
    shadowOf(pm).installPackage(info);
    ActivityInfo activity = new ActivityInfo();
    activity.packageName = pkg;
    activity.name = pkg + ".Main";
    activity.nonLocalizedLabel = label;
    activity.applicationInfo = app;
    activity.exported = true;
    ComponentName component = new ComponentName(pkg, activity.name);
    shadowOf(pm).addOrUpdateActivity(activity);
    IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
    filter.addCategory("android.intent.category.LAUNCHER");
    shadowOf(pm).addIntentFilterForActivity(component, filter);
  }
}
