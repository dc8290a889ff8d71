/*
 * Keeps one process-wide map from app key to loaded Drawable, created on the first request.
 */
package core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded app icons, by app key.
 */
public final class IconCache {

    private static IconCache instance;

    /**
     * ConcurrentHashMap allows use from several threads at once; it rejects null keys and values.
     */
    public final Map<String, Drawable> icons = new ConcurrentHashMap<String, Drawable>();

    /**
     * synchronized so that two first callers cannot create two instances.
     */
    public static synchronized IconCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }
}
