package o;

import android.content.Context;
import android.content.ContextWrapper;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogEntry;
import com.nokia.z.datasources.ApplicationSource;

import java.util.Collection;

import core.CallbackRegistry;

/**
 * The launcher's application context as the other version's helpers see it; ready once the app
 * has set up the item store.
 */
public final class HostContext extends ContextWrapper {

    private static HostContext instance;

    private HostContext(Context base) {
        super(base);
    }

    public static HostContext instance() {
        return instance;
    }

    public static boolean isReady() {
        return instance != null;
    }

    /**
     * Registers the item store's sources and reads them, notes app launches from then on, then
     * runs the work that waited for the launcher (CallbackRegistry); a second call for the app
     * does nothing.
     */
    public static synchronized void init(Context context) {
        if (instance != null && instance.getBaseContext() == context.getApplicationContext()) {
            return;
        }
        instance = new HostContext(context.getApplicationContext());
        ItemStore store = ItemStore.get();
        store.addSource(new LaunchedAppsSource());
        ApplicationSource apps = new ApplicationSource();
        store.addSource(apps);
        apps.update();
        EventBus bus = EventBus.getInstance();
        if (bus != null) {
            bus.register(new LaunchRecorder(new ApplicationDb(instance)), ItemActivity.class);
        }
        CallbackRegistry.onInitialized(instance);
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
