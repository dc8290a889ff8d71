/*
 * Keeps a context and a service intent, and each call to run starts that service again with the
 * same intent.
 */
package o;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service's intent again.
 */
public final class RetryRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    public RetryRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startService(intent);
    }
}
