package com.nokia.z;

import android.content.Context;

import com.nokia.nextui.LoggedActivity;
import com.nokia.nextui.ActivityLogCloud;
import com.nokia.nextui.EventBus;

/**
 * The tile version's log on this program's classes: a logged activity is posted on the EventBus,
 * so the ranker learns it, and queued in the activity log that uploader sends to the log server.
 */
public final class LogManager {
    /** The activity-log uploader; set by init. */
    public static ActivityLogCloud uploader;
    private static Context context;

    private LogManager() {
    }

    public static synchronized void init(Context appContext) {
        if (context == null) {
            context = appContext.getApplicationContext();
            uploader = new ActivityLogCloud(context);
        }
    }

    public static void log(LoggedActivity activity) {
        // The EventBus keeps each posted entry in the activity log too.
        EventBus.post(activity);
    }
}
