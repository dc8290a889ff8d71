package com.nokia.nextui;

import android.net.Uri;

/**
 * Names of the activity log content provider: its authority, the queue's URI and its columns.
 */
public final class LogProviderContract {
    public static final String AUTHORITY = "com.nokia.z.logger.ActivityLogProvider";
    /** The queued log entries, one row each */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/log");
    public static final String _ID = "_id";
    public static final String LOG_ENTRY = "log_entry";

    private LogProviderContract() {
    }
}
