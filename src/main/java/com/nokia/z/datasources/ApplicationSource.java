/*
 * Keeps the launcher's list of installed apps as AppItems, one per launcher activity, and keeps
 * that list in step with package and locale broadcasts. A BroadcastReceiver filters the events and
 * hands them to an IntentService. On a worker thread, that service looks up the registered source
 * by id and calls handlePackageChanged, removePackage, refresh or setupSource. The list is read
 * from the ApplicationDb cache when that holds entries; otherwise it is built from the package
 * manager and written back. The appCount and packageUris fields are static, so every instance and
 * the static helpers share them. Each reload path here first asks the source with id 2 to update.
 */
package com.nokia.z.datasources;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import o.AppEnvironment;
import o.ApplicationDb;
import common.AppItem;
import o.DataSource;
import common.HostContext;
import o.Item;
import o.ItemStore;
import o.LoadAppsTask;
import o.LauncherStateNotifier;
import o.PackageService;
import o.PerfEvent;
import o.PerfTracer;
import common.PreferenceHelper;
import o.RemovePackageTask;
import common.ResourceLoader;
import o.RetryRunnable;
import o.Shell;
import o.UserProfileHelper;

public class ApplicationSource extends DataSource<AppItem> {

    private static final String logTag = ApplicationSource.class.getName();

    // Map from package name to local id of apps which are launched from
    // Z
    private static HashMap packageUris = new HashMap();

    // ApplicationSource
    final static int SOURCE_ID = 1;

    /**
     * Keeps the ApplicationDb in a nested class, so it is built on the first use of store and not
     * when ApplicationSource loads. JVM class initialisation makes that first build happen once,
     * even across threads.
     */
    final static class SourceHolder {
        static final ApplicationDb store = new ApplicationDb(
                HostContext.instance());
    }

    // Receive installed/uninstalled application broadcast
    // messages and refresh the items list
    public static class ApplicationsInstalledRemovedObserver extends
            BroadcastReceiver {

        /**
         * Locale changes are tested before the data check because that broadcast carries no
         * package URI. Package events need a package URI and must not name this app's own package.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // if Z is not ready ignore the event
            if (!HostContext.isReady()) {
                return;
            }

            // Locale changed
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                ApplicationSource.ApplicationRefreshService.enqueue(context,
                        intent);
                return;
            }

            if (intent.getData() != null) {
                // For package broadcasts the data is a package: URI, so the scheme-specific part
                // is the bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();

                // ignore our own package
                if (!context.getPackageName().equals(packageName)) {
                    ApplicationSource.ApplicationRefreshService.enqueue(context,
                            intent);
                    // Added packages reach only the refresh service, while changed and removed
                    // packages go to PackageService as well.
                    if (Intent.ACTION_PACKAGE_CHANGED.equals(intent
                            .getAction())
                            || Intent.ACTION_PACKAGE_REMOVED.equals(intent
                                    .getAction())) {
                        PackageService.ActionService.enqueue(context, intent);
                    }
                }
            }

        }
    }

    // Async backgrounded refresh service
    public static class ApplicationRefreshService extends IntentService {
        public ApplicationRefreshService() {
            super("RefreshApplicationService");
        }

        /**
         * Reuses the broadcast intent and only retargets it at this service, so onHandleIntent
         * still sees the original action and data.
         */
        public static void enqueue(Context context, Intent refresh) {
            refresh.setClass(context, ApplicationRefreshService.class);
            context.startService(refresh);
        }

        @Override
        protected void onHandleIntent(Intent intent) {

            // The source is looked up in ItemStore by SOURCE_ID, so it stays null until the store
            // has registered it.
            ApplicationSource appSource = (ApplicationSource) ItemStore.get()
                    .getSource(SOURCE_ID);

            String action = intent.getAction();

            // Only a missing source is retried: the same intent is replayed through RetryRunnable
            // on the main looper after 60 × 1000 ms. An intent without an action is dropped for
            // good.
            if (appSource == null || action == null) {
                // Source not available yet: retry later
                if (appSource == null) {
                    Handler h = new Handler(getMainLooper());
                    int delay = 60 * 1000; // 60 s
                    h.postDelayed(new RetryRunnable(this, intent), delay);
                }
                return;
            }

            // Install or update
            if (action.contains(Intent.ACTION_PACKAGE_ADDED)
                    || action.contains(Intent.ACTION_PACKAGE_CHANGED)) {

                // A missing package URI leaves the name empty, and the add or change event is then
                // ignored.
                String packageName = "";
                if (intent.getData() != null) {
                    packageName = intent.getData().getSchemeSpecificPart();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    appSource.handlePackageChanged(getAppContext(), packageName,
                            action);
                }
            }
            // Remove
            else if (action.contains(Intent.ACTION_PACKAGE_REMOVED)) {

                String packageName = null;
                if (intent.getData() != null) {
                    packageName = intent.getData().getSchemeSpecificPart();
                }

                // removePackage returns false for any package it holds no local id or item for,
                // and the whole list is then rebuilt instead.
                if (!removePackage(packageName)) {
                    appSource.refresh();
                }
            }
            // Locale changed
            else if (action.contains(Intent.ACTION_LOCALE_CHANGED)) {
                // setupSource re-queries the package manager through refresh, so labels are read
                // again under the new locale.
                appSource.setupSource();
            }

            // Media scan finished, refresh
            else if (action.contains(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                appSource.refresh();
            }
        }
    }

    /**
     * Size of the app set at the last reload triggered by refresh, raised by one for each app
     * added in handlePackageChanged. It starts at 0, so the first non-empty refresh always
     * reloads.
     */
    private static int appCount = 0;
    private final PackageManager packageManager;

    public ApplicationSource() {
        super();
        // HostContext.instance() must already be available when the source is constructed.
        packageManager = getAppContext().getPackageManager();
    }

    /**
     * Reads the cache first and queries the package manager only when the cache is empty. An empty
     * result leaves both the items and the user-profile state untouched.
     */
    @Override
    protected final void updateItems() {
        PerfTracer perf = new PerfTracer(null, "ApplicationSource.updateAndGetNextItems()");
        Set<AppItem> apps = queryApplications(false);
        if (!apps.isEmpty()) {
            addAll(apps);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UserProfileHelper.get().reset();
            }
        }
        PerfEvent event = PerfEvent.APPLICATIONSOURCE_MEMORY_CHANGE;
        // The perf trace is reported only while a session is open, and it is finished only if
        // HostContext still exists.
        if (perf.session != null) {
            perf.report(event, "");
            if (perf.session != null && HostContext.instance() != null) {
                perf.finish();
            }
        }
    }

    /**
     * The source with id 2 is updated before the base reload; refresh and setupSource keep the
     * same order.
     */
    @Override
    public final void reload() {
        ItemStore.get().getSource(2).update();
        super.reload();
    }

    /**
     * Same order as reload: source 2 is updated before each item goes through the base addItem.
     */
    @Override
    protected final void addItem(AppItem item) {
        ItemStore.get().getSource(2).update();
        super.addItem(item);
    }

    /**
     * Always queries the package manager, bypassing the cache, and reloads only when the count
     * moved or the profile check matched. Example: with appCount 40, a query giving 41 apps
     * reloads and sets appCount to 41, while 40 apps and no profile match add the items without a
     * reload. An empty query changes nothing.
     */
    public final void refresh() {
        Set<AppItem> apps = queryApplications(true);

        if (!apps.isEmpty()) {
            addAll(apps);

            // Check if the user profile has changed
            boolean profileHasChanged = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UserProfileHelper helper = UserProfileHelper.get();
                // Compares the stored handle with this process's handle by hash code. A match
                // resets the helper and forces a reload even when the count is unchanged.
                boolean current = helper.userHandle != null
                        && android.os.Process.myUserHandle().hashCode() == helper.userHandle.hashCode();
                if (current) {
                    UserProfileHelper.get().reset();
                    profileHasChanged = true;
                }
            }

            int len = apps.size();
            if (len != appCount || profileHasChanged) {
                ItemStore.get().getSource(2).update();
                super.reload();
                appCount = len;
            }

        }
    }

    /**
     * AppEnvironment is initialised before refresh queries the apps, and resources are loaded
     * after it. The final update and reload always run, even when refresh has already reloaded.
     */
    public final void setupSource() {
        HostContext ctx = HostContext.instance();

        AppEnvironment.init();

        refresh();
        if (PreferenceHelper.isFirstRun()) {
            ResourceLoader.loadIcons(ctx);
            ResourceLoader.loadLabels(ctx);
        } else {
            ResourceLoader.loadDefault(ctx);
        }
        ItemStore.get().getSource(2).update();
        super.reload();
    }

    /**
     * Loads the items lazily on the first call, then appends them to the caller's list without
     * clearing it.
     */
    public final void fillItems(ArrayList<AppItem> items) {
        if (this.items.isEmpty()) {
            updateItems();
        }
        items.addAll(this.items);
    }

    @Override
    public final int getSourceId() {
        return SOURCE_ID;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    public static HostContext getAppContext() {
        return HostContext.instance();
    }

    /**
     * With forceCacheRefresh false, the ApplicationDb cache is read first through LoadAppsTask.
     * With true, the set starts empty, so the package manager is always queried. A fresh query is
     * saved back to the cache, except when the fallback finds nothing.
     */
    private Set<AppItem> queryApplications(boolean forceCacheRefresh) {
        Set<AppItem> realItems;
        realItems = forceCacheRefresh ? new HashSet<AppItem>()
                : new PreferenceHelper.Task<>(
                        new LoadAppsTask(SourceHolder.store)).execute();
        // Cache is empty: query the package manager
        if (realItems.isEmpty()) {
            // Matches every activity declaring MAIN with the LAUNCHER category.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                for (ResolveInfo info : packageManager
                        .queryIntentActivities(intent, 0)) {
                    if (info.activityInfo == null) {
                        continue;
                    }
                    if (!getAppContext().getPackageName().equals(info.activityInfo.packageName)) {
                        // Leading whitespace is stripped, so "  Maps" becomes "Maps". A label that
                        // is empty or all spaces leaves the activity out.
                        String label = info.activityInfo.loadLabel(
                                packageManager).toString().replaceAll("^\\s+", "");
                        if (!TextUtils.isEmpty(label)) {

                            // Change uri to pkg.activity
                            ActivityInfo activity = info.activityInfo;
                            // Each launcher activity becomes an explicit MAIN intent turned into a
                            // URI, so a package with two launcher activities yields two items.
                            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                            launchIntent.setClassName(
                                    activity.applicationInfo.packageName,
                                    activity.name);

                            String uri = launchIntent.toUri(0);
                            realItems.add(AppItem.create(label, uri));
                        }
                    }
                }
            } catch (RuntimeException e) {
                // fall back to the package list of the pm command
                realItems = Shell.Runner.run(new ProcessBuilder("pm", "list",
                        "packages"));

                // When the package manager throws, the pm shell listing replaces anything gathered
                // so far. If that listing is also empty, the failure is reported and the empty set
                // is returned without being cached.
                if (realItems.size() == 0) {
                    // absolutely nothing to show, report it
                    LauncherStateNotifier.report(e);
                    return realItems;
                }
            }

            // Cached so the next non-forced query can skip the package manager.
            SourceHolder.store.save(realItems);
        }
        return realItems;
    }

    /**
     * Adds items only for launcher activities whose key ItemStore does not already hold, so an
     * update with unchanged activities adds nothing. Each new item is indexed and counted in
     * appCount, so a later refresh with the same count skips its reload. The item is added through
     * the base addItem after an explicit source-2 update, and then the whole item set is saved to
     * the cache.
     */
    private void handlePackageChanged(HostContext context, String pkgName,
            String packageAction) {

        List<ResolveInfo> infoList = queryLaunchers(context, pkgName);
        if (infoList.size() > 0) {
            PackageManager packageManager = context.getPackageManager();

            for (ResolveInfo info : infoList) {
                if (info.activityInfo == null) {
                    continue;
                }
                if (!context.getPackageName().equals(info.activityInfo.packageName)) {

                    String label = info.activityInfo.loadLabel(packageManager)
                            .toString().replaceAll("^\\s+", "");
                    if (!TextUtils.isEmpty(label)) {

                        // Change uri to pkg.activity
                        ActivityInfo activity = info.activityInfo;
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        launchIntent.setClassName(
                                activity.applicationInfo.packageName,
                                activity.name);
                        String uri = launchIntent.toUri(0);

                        AppItem appItem = new AppItem(label, uri);
                        AppItem item = (AppItem) ItemStore.get().getItem(
                                appItem.getKey(), SOURCE_ID);
                        if (item == null) {
                            indexItem(appItem);
                            appCount++;
                            ItemStore.get().getSource(2)
                                    .update();
                            super.addItem(appItem);
                            // kept for the next start as well
                            SourceHolder.store.save(new HashSet<AppItem>(getItems()));
                        }
                    }
                }
            }
        } else {
            // With no launcher activity, a changed package triggers a full refresh, while an added
            // one only logs an error.
            if (packageAction.contains(Intent.ACTION_PACKAGE_CHANGED)) {
                refresh();
            } else {
                Log.e(logTag, "Default Launch Intent not present for :"
                        + pkgName);
            }
        }
    }

    /**
     * setPackage limits the launcher query to a single package. A null result becomes an empty
     * list, so callers can read size() directly.
     */
    private static List queryLaunchers(HostContext context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        // Never return null
        List infoList = packageManager.queryIntentActivities(intent, 0);
        if (infoList == null) {
            infoList = new ArrayList();
        }

        return infoList;
    }

    /**
     * A second call for the same package replaces the stored local id.
     */
    public static void putPackageUri(String packageName, String localId) {
        packageUris.put(packageName, localId);
    }

    /**
     * On success the item leaves both the list and the key index, the source reloads, the row is
     * deleted from ApplicationDb through RemovePackageTask, and the mapping is forgotten. Without
     * a registered id or a stored item, it returns false with no side effects.
     */
    public static boolean removePackage(String packageName) {
        String localId = (String) packageUris.get(packageName);

        if (localId != null) {
            ItemStore store = ItemStore.get();
            ApplicationSource source = (ApplicationSource) store
                    .getSource(SOURCE_ID);
            Item ai = store.getItem(localId, SOURCE_ID);
            if (ai != null) {
                // Both collections must drop the item, or a lookup by key would still find it.
                source.items.remove(ai);
                source.itemsByKey.remove(ai.getKey());
                source.reload();
                new PreferenceHelper.Task<>(new RemovePackageTask(SourceHolder.store, localId))
                        .execute();
                packageUris.remove(packageName);
                return true;
            }
        }
        return false;
    }

}
