package common;

import android.content.Context;

/** Frees what can be rebuilt when memory runs critically low. */
public final class LowMemoryCleaner {
    private final Context context;

    private LowMemoryCleaner(Context context) {
        this.context = context;
    }

    public static LowMemoryCleaner get(Context context) {
        return new LowMemoryCleaner(context);
    }

    public void clean() {
        MemoryManager.clearImageCache(context);
    }
}
