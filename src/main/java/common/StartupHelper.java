/*
 * Registers a single receiver that empties the ItemRepository cache whenever a package is added,
 * removed or changed.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Once the host is ready: keeps the app list current as packages come and go. */
public final class StartupHelper {
    private static BroadcastReceiver packageReceiver;

    private StartupHelper() {
    }

    public static synchronized void start(Context context) {
        // The static field plus synchronized make later calls no-ops, so the receiver is
        // registered once per process.
        if (packageReceiver != null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ItemRepository.getInstance().clear();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI; without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        // Registered on the application context so it is not tied to the calling component.
        context.getApplicationContext().registerReceiver(packageReceiver, filter);
    }
}
