package core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the launcher to be initialized; run by the host when it is, or at once
 * when registered later.
 */
public final class CallbackRegistry {

    private static final List<ServiceCallback> callbacks = new ArrayList<ServiceCallback>();
    private static Context initialized;

    private CallbackRegistry() {
    }

    public static void register(ServiceCallback callback) {
        Context context;
        synchronized (callbacks) {
            callbacks.add(callback);
            context = initialized;
        }
        if (context != null) {
            callback.onInitialized(context);
        }
    }

    public static void onInitialized(Context context) {
        List<ServiceCallback> waiting;
        synchronized (callbacks) {
            initialized = context;
            waiting = new ArrayList<ServiceCallback>(callbacks);
        }
        for (ServiceCallback callback : waiting) {
            callback.onInitialized(context);
        }
    }
}
