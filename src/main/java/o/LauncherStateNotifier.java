package o;

import android.util.Log;

/**
 * Reports a failure that leaves the launcher in a poor state (nothing to show, a widget not
 * bound) to the log.
 */
public final class LauncherStateNotifier {

    private static final String TAG = LauncherStateNotifier.class.getSimpleName();

    private LauncherStateNotifier() {
    }

    public static void report(Throwable problem) {
        Log.e(TAG, "Launcher state problem", problem);
    }
}
