package common;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's host: the application's context, the folders the user made, and whether the
 * launcher's data is loaded. When the process' application is not a HostContext, one wraps it.
 */
public class HostContext extends Application {
    private static volatile HostContext instance;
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

    /** Wraps the given context's application, unless the host already stands for it. */
    private static synchronized void attach(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (instance != null && (instance == app || instance.getBaseContext() == app)) {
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

    /** Loads the launcher's data, then marks the host ready. Blocks; call it off the UI thread. */
    public static void init(Context context) {
        attach(context);
        if (!ready) {
            ItemRepository.getInstance().load(context);
            ready = true;
        }
    }
}
