package common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** The shared cache of loaded images. */
public final class ImageCacheManager {
    public static final LruCache<String, Drawable> CACHE = new LruCache<String, Drawable>(256);

    private ImageCacheManager() {
    }

    /** Halves the cache when the system asks for memory. */
    public static final class Trimmer {
        public static void trim(Context context) {
            CACHE.trimToSize(CACHE.maxSize() / 2);
        }
    }
}
