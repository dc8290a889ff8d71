package common;

import android.app.Application;
import android.content.Context;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogEntry;
import com.nokia.z.datasources.ApplicationSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import core.CallbackRegistry;
import o.ApplicationDb;
import o.ItemStore;
import o.LaunchedAppsSource;

/**
 * The launcher's host: the application's context, the folders the user made, and whether the
 * launcher's data is loaded; the app sets the item store up through it (start). When the
 * process' application is not a HostContext, one wraps it.
 */
public class HostContext extends Application {
    private static volatile HostContext instance;
    private static volatile HostContext started;
    private static volatile boolean ready;
    public Map<String, FolderInfo> folders = new HashMap<String, FolderInfo>();

    public static HostContext get() {
        return getInstance();
    }

    /** The host; null only before any screen has set the launcher up. */
    public static HostContext getInstance() {
        attach(PreferenceHelper.getContext());
        return instance;
    }

    public static boolean isInitialized() {
        attach(PreferenceHelper.getContext());
        return ready;
    }

    /** The host that the app set up (start); null before. */
    public static HostContext instance() {
        return started;
    }

    /** True once the app has set up the item store (start). */
    public static boolean isReady() {
        return started != null;
    }

    private static boolean standsFor(HostContext host, Context app) {
        return host != null && (host == app || host.getBaseContext() == app);
    }

    /** Wraps the given context's application, unless the host already stands for it. */
    private static synchronized void attach(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (standsFor(instance, app)) {
            return;
        }
        ready = false;
        if (app instanceof HostContext) {
            instance = (HostContext) app;
        } else {
            HostContext host = new HostContext();
            host.attachBaseContext(app);
            instance = host;
        }
    }

    /**
     * Registers the item store's sources and reads them, notes app launches from then on, then
     * runs the work that waited for the launcher (CallbackRegistry); a second call for the app
     * does nothing.
     */
    public static synchronized void start(Context context) {
        if (standsFor(started, context.getApplicationContext())) {
            return;
        }
        attach(context);
        started = instance;
        ItemStore store = ItemStore.get();
        store.addSource(new LaunchedAppsSource());
        ApplicationSource apps = new ApplicationSource();
        store.addSource(apps);
        apps.update();
        EventBus bus = EventBus.getInstance();
        if (bus != null) {
            bus.register(new LaunchRecorder(new ApplicationDb(started)), ItemActivity.class);
        }
        CallbackRegistry.onInitialized(started);
    }

    /** Loads the launcher's data, then marks the host ready. Blocks; call it off the UI thread. */
    public static void init(Context context) {
        attach(context);
        if (!ready) {
            ItemRepository.getInstance().load(context);
            ready = true;
        }
    }

    /** Notes the apps that the launcher starts (posted on the EventBus) in the stored app list. */
    private static final class LaunchRecorder implements EntryListener {
        private final ApplicationDb db;

        LaunchRecorder(ApplicationDb db) {
            this.db = db;
        }

        @Override
        public void onEntriesReady(Collection<LogEntry> entries) {
            for (LogEntry entry : entries) {
                ItemActivity launch = (ItemActivity) entry.activity;
                if (ApplicationItem.class.getName().equals(launch.itemType) && launch.displayName != null) {
                    db.markLaunched(launch.displayName, entry.timestamp.getTime());
                }
            }
        }
    }
}
