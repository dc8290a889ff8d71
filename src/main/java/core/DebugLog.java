package core;

import android.util.Log;

/**
 * Debug messages of the app list upkeep.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d("ZLauncher", message);
    }
}
