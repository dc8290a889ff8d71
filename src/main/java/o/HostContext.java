package o;

import android.content.Context;
import android.content.ContextWrapper;

import com.nokia.z.datasources.ApplicationSource;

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
     * Registers the item store's sources and reads them, then runs the work that waited for the
     * launcher (CallbackRegistry); a second call for the app does nothing.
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
        CallbackRegistry.onInitialized(instance);
    }
}
