package common;

import android.util.Log;

/** Logs errors that are handled but unexpected. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e("ErrorReporter", "unexpected error", error);
    }
}
