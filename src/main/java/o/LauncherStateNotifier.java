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

    /** Tells the launcher's screens that it was attached to (true) or detached from its services. */
    public static void notifyStateChanged(boolean attached) {
        android.support.v4.content.LocalBroadcastManager.getInstance(common.HostContext.getInstance())
                .sendBroadcast(new android.content.Intent("LauncherStateChanged").putExtra("attached", attached));
    }

    public static void report(Throwable problem) {
        Log.e(TAG, "Launcher state problem", problem);
    }
}
