/*
 * Supplies one ApplicationItem per launcher activity and caches the list in apps, guarded by lock.
 * loadItems serves the cache, or rebuilds it on the caller's thread through refreshItems when the
 * cache is empty. register attaches AppChangeReceiver for package broadcasts; the receiver posts
 * refreshTask on handler, and that task clears the cache, rebuilds it and notifies observers. new
 * Handler() binds to the Looper of the thread that builds this source, so construction must happen
 * on a looper thread.
 */
package com.nokia.z.source;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.NextUIMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppSource extends DataSource<ApplicationItem> {
  final String tag = getClass().getName();

  private PackageManager packageManager;
  /**
   * Refreshes from the receiver run on this handler, that is, on the thread that constructed the
   * source.
   */
  Handler handler;

  /**
   * Guards every clear and fill of apps, so a reader in loadItems sees the old list or the new one
   * and never a partial one.
   */
  Object lock = new Object();
  /**
   * Cached items; an empty list means not yet loaded or just cleared by the refresher.
   */
  List<ApplicationItem> apps;

  private AppChangeReceiver receiver;
  Runnable refreshTask = new AppSourceRefresher(this);
  private Context context;

  AppSource(Context context) {
    this.context = context;
    this.packageManager = this.context.getPackageManager();
    this.handler = new Handler();
    this.apps = new ArrayList<ApplicationItem>();
    this.receiver = new AppChangeReceiver(this);
  }

  @Override
  public final int getType() { return 1; }

  /* (non-Javadoc)
   * @see com.nokia.z.source.DataSource#loadItems(java.util.List)
   */
  @Override
  public final void loadItems(List<NextItem> items) {
    // An empty cache, whether never filled or cleared by AppSourceRefresher, makes this call do a
    // full rebuild synchronously.
    if(apps.isEmpty()) {
      refreshItems(items);
    } else {
      synchronized (lock) {
        items.addAll(apps);
      }
    }
  }

  @Override
  public final void register() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
    filter.addAction(Intent.ACTION_UNINSTALL_PACKAGE);
    filter.addDataScheme("package");// Specify additional intent data. Actions must already be specified.
    this.context.registerReceiver(receiver, filter);
  }

  public final void refreshItems(List<NextItem> items) {
    long start = System.currentTimeMillis();
    NextUIMain.logTiming("ApplicationSource.updateAndGetNextItems, start");
    List<ApplicationItem> freshEntries = new ArrayList<ApplicationItem>();
    // If the app's own info can't be read, the method returns early and leaves both the cache and
    // the items list unchanged.
    ApplicationInfo ownInfo = null;
    try {
      ownInfo = context.getApplicationInfo();
    } catch (Exception e) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    List<ResolveInfo> appList = this.packageManager.queryIntentActivities(intent, 0);
    // Sorting ascending, reversing, then inserting each entry at index 0 restores ascending order:
    // A,B,C becomes C,B,A, and front insertion yields A,B,C.
    Collections.sort(appList, new ResolveInfo.DisplayNameComparator(this.packageManager));
    Collections.reverse(appList);
    for (ResolveInfo info : appList) {
      // Activities that run in this app's own process are left out of the list.
      if (info.activityInfo != null && !info.activityInfo.applicationInfo.processName.equals(ownInfo.processName)) {
        // A LinkedHashSet keeps the order in which names are added and drops repeats, giving the
        // activity label first, then the non-localized label, then the application label.
        Set<String> appNames = new LinkedHashSet<String>();
        String label = info.activityInfo.loadLabel(this.packageManager).toString().replaceAll("^\\s+", ""); //if there are here any whitespaces left
        if (!label.isEmpty()) {
          appNames.add(label);
        }
        if (info.activityInfo.nonLocalizedLabel != null) {
          appNames.add(info.activityInfo.nonLocalizedLabel.toString().replaceAll("^\\s+", ""));
        }
        label = info.activityInfo.applicationInfo.loadLabel(this.packageManager).toString().replaceAll("^\\s+", "");
        if (!label.isEmpty()) {
          appNames.add(label);
        }
        if (info.activityInfo.nonLocalizedLabel != null) {
          appNames.add(info.activityInfo.nonLocalizedLabel.toString().replaceAll("^\\s+", ""));
        }  
        // If every collected label is empty after stripping leading whitespace, the activity
        // produces no item.
        if(appNames.size() > 0) {
          // the first collected name is used for the item
          String name = appNames.toArray(new String[appNames.size()])[0];

          freshEntries.add(0, new ApplicationItem(name, info.activityInfo.applicationInfo, info.activityInfo, null));
        }
      }
    }
    synchronized (lock) {
      apps.clear();
      apps.addAll(freshEntries);
    }
    // The caller receives the same item objects that now sit in the cache.
    items.addAll(freshEntries);
    NextUIMain.logTiming("ApplicationSource.updateAndGetNextItems, done with " + freshEntries.size() + " in " + (System.currentTimeMillis() - start) + "ms");
  }
}
