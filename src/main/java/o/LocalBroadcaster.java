/*
 * Passes straight through to the support library's per-process LocalBroadcastManager.
 */
package o;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/** The process' local broadcasts. */
public final class LocalBroadcaster {
    private LocalBroadcaster() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
