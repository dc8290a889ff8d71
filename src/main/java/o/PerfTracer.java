package o;

import android.content.Context;
import android.util.Log;

/**
 * Times a piece of the launcher's work and logs the heap used; traces only with a context.
 */
public final class PerfTracer {

    private static final String TAG = PerfTracer.class.getSimpleName();

    /** The trace's name while it runs; null without a trace or once finished. */
    public String session;
    private final long start = System.currentTimeMillis();
    private final long startMemory = usedMemory();

    public PerfTracer(Context context, String name) {
        session = context == null ? null : name;
    }

    private static long usedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public void report(PerfEvent event, String detail) {
        Log.d(TAG, session + " " + event + " " + (usedMemory() - startMemory) + " bytes " + detail);
    }

    public void finish() {
        Log.d(TAG, session + " took " + (System.currentTimeMillis() - start) + " ms");
        session = null;
    }
}
