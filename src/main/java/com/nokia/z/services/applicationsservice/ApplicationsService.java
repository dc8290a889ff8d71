/*
 * Keeps the launcher's app data in step with locale changes and package installs and removals,
 * working through each intent in turn on the IntentService worker thread. The nested receiver
 * either forwards a broadcast to this service, by retargeting the same intent, or parks it in a
 * static queue while ZLauncherApp is not initialized. A locale change rebuilds the id list without
 * id 256 and refreshes one or two app lists. A package add or removal edits the store from
 * getStore(1), the package-to-key cache and the icon cache together, and may then commit the
 * store.
 */
package com.nokia.z.services.applicationsservice;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nokia.nextui.ZLauncherApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import core.AppListRefresher;
import core.DebugLog;
import core.PackageUidCache;
import core.ServiceCallback;
import core.CallbackRegistry;
import core.AppDataManager;
import core.AppLoader;
import core.AppInfo;
import core.IconCache;
import o.AppUtils;

public class ApplicationsService extends IntentService {

    private static final String logTag = ApplicationsService.class.getSimpleName();

    /**
     * Holds broadcasts that arrived before the launcher was initialized; a ConcurrentLinkedQueue
     * lets other threads reach it through getPendingIntents without extra locking.
     */
    private static final ConcurrentLinkedQueue pendingIntents = new ConcurrentLinkedQueue();

    static {
        // Runs once, when the class is loaded, so the callback is registered before any intent is
        // handled.
        CallbackRegistry.register(new ServiceCallback());
    }

    public static ConcurrentLinkedQueue getPendingIntents() {
        return pendingIntents;
    }

    public static class ApplicationsServiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (ZLauncherApp.isInitialized()) {
                ApplicationsService.dispatchIntent(context, intent);
            } else {
                // Queued until the launcher is ready to handle it
                ApplicationsService.getPendingIntents().add(intent);
            }
        }
    }

    public static void dispatchIntent(final Context context, final Intent intent) {
        // Reuses the broadcast intent, keeping its action, data and extras, which onHandleIntent
        // reads to pick a branch.
        intent.setClass(context, ApplicationsService.class);
        context.startService(intent);
    }

    public ApplicationsService() {
        super("ApplicationsService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Actions are matched with contains, so any action string holding a constant takes that
        // branch.
        if (intent != null) {
            final String action = intent.getAction();
            if (action.contains(Intent.ACTION_LOCALE_CHANGED)) {
                final Context context = getApplicationContext();
                final int[] ids = AppLoader.getAppIds();
                int[] filteredIds = null;
                // When there are no ids, filteredIds stays null and setIds is skipped. For
                // example, ids {3, 256, 7} become {3, 7}.
                if (ids.length > 0) {
                    final List<Integer> tempList = new ArrayList<Integer>();

                    for (final int id : ids) {
                        // id 256 is left out of the refreshed id list
                        if (id != 256) {
                            tempList.add(id);
                        }
                    }
                    filteredIds = new int[tempList.size()];
                    int index = 0;
                    for (final int value : tempList) {
                        filteredIds[index] = value;
                        index++;
                    }
                }
                if (filteredIds != null) {
                    AppDataManager.getInstance().setIds(filteredIds);
                }

                // Tablets refresh a main and a side list; other devices refresh one list.
                if (AppUtils.isTablet()) {
                    AppListRefresher.refreshMainList(context);
                    AppListRefresher.refreshSideList(context);
                } else {
                    AppListRefresher.refreshList(context);
                }
            } else {
                // Package broadcasts carry data such as "package:name", and the scheme-specific
                // part is the bare package name.
                final String pkg = intent.getData().getSchemeSpecificPart();
                final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                // Broadcasts about the launcher's own package are ignored.
                if (!getPackageName().equals(pkg)) {
                    if (TextUtils.isEmpty(pkg)) {
                        DebugLog.log("Could not take action for package intent" + pkg);
                    } else if (!action.contains(Intent.ACTION_PACKAGE_CHANGED)) {
                        final Context context = getApplicationContext();
                        final PackageUidCache store = AppDataManager.getInstance().getStore(1);
                        if (action.contains(Intent.ACTION_PACKAGE_ADDED) || action.contains(Intent.ACTION_INSTALL_PACKAGE)) {
                            final PackageManager pm = context.getPackageManager();
                            final Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
                            // A package without a launchable activity is logged and not added.
                            if (launchIntent != null) {
                                final AppInfo app = AppLoader.loadApp(pm, launchIntent.toUri(0));
                                if (app != null) {
                                    // The key is recorded against the package name so that a later
                                    // removal can find this entry once the package can no longer
                                    // be queried.
                                    PackageUidCache.putUid(pkg, app.key);
                                    store.appList.add(app);
                                    store.appMap.put(app.key, app);
                                    IconCache.getInstance(context).icons.put(app.key, AppUtils.loadIcon(context, app));
                                }
                            } else {
                                Log.e(logTag, "Default Launch Intent not present for :" + pkg);
                            }
                        } else if (action.contains(Intent.ACTION_UNINSTALL_PACKAGE)
                            || action.contains(Intent.ACTION_PACKAGE_REMOVED)) {
                            // A removed package can't be looked up through PackageManager, so its
                            // key comes from the cache filled at install time.
                            final String uid = PackageUidCache.getUid(pkg);
                            if (!TextUtils.isEmpty(uid)) {
                                final AppInfo app = AppDataManager.getInstance().getApp(uid, -1);
                                if (app != null) {
                                    store.appList.remove(app);
                                    store.appMap.remove(app.key);
                                    PackageUidCache.removeUid(pkg, app.key);
                                    IconCache.getInstance(context).icons.remove(app.key);
                                }
                            } else {
                                DebugLog.log("uid for " + pkg + "is null");
                            }
                        }
                        // During an update, the REMOVED broadcast has replacing set to true and
                        // skips the commit, while the ADDED broadcast that follows commits. A
                        // plain removal has replacing set to false and commits at once.
                        if (!replacing || action.contains(Intent.ACTION_PACKAGE_ADDED)) {
                            store.commit();
                        }
                    }
                }
            }
        }
    }
}
