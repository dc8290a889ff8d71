package common;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Times a named section. Its session exists only while debug logging of "Tracer" is on; flush
 * writes what was recorded to the log.
 */
public class Tracer {
    public StringBuilder session;
    private final long start = SystemClock.elapsedRealtime();

    public Tracer(Context context, String name) {
        if (Log.isLoggable("Tracer", Log.DEBUG)) {
            session = new StringBuilder(name);
        }
    }

    public void record(DebugEvent event, String text) {
        session.append(' ').append(event).append('@')
                .append(SystemClock.elapsedRealtime() - start).append("ms ").append(text);
    }

    public void flush() {
        Log.d("Tracer", session.toString());
        session.setLength(0);
    }
}
