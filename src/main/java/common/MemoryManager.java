package common;

import android.content.Context;

/** Drops cached images and data; the data reloads when next asked for. */
public final class MemoryManager {
    private MemoryManager() {
    }

    public static void clearImageCache(Context context) {
        ImageCacheManager.CACHE.evictAll();
    }

    public static void clearDataCache(Context context) {
        ItemRepository.getInstance().clear();
    }
}
