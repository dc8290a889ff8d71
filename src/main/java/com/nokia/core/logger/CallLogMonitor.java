/*
 * Watches the system call log and posts its newest entry as a "Call" activity on the event bus.
 * start() registers a change observer once. The observer debounces changes through the shared
 * handler and updateTask, whose run calls loadLatestCall. The handler is created without a looper
 * argument, so it is bound to the constructing thread's looper. Both the observer callbacks and
 * the reload therefore run on that thread.
 */
package com.nokia.core.logger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.nokia.nextui.AppUtils;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EventBus;

import org.json.JSONObject;

public class CallLogMonitor extends BaseLogger {
    private static final Uri callLogUri = CallLog.Calls.CONTENT_URI;

    private Context context = null;

    /**
     * Package-private so the observer can cancel and repost updateTask on it.
     */
    Handler handler = null;

    private CallLogChangeObserver observer = null;

    public CallLogMonitor(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public final void loadLatestCall() {
        ContentResolver cr = context.getContentResolver();
        // The default call-log sort order is newest first, so the first row is the latest call.
        Cursor cursor = cr.query(callLogUri, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                JSONObject logEntry = cursorToJson(cursor);
                // Adds the matching contact's _ID under "id", looked up from the call's number
                // column.
                putContactField("id", ContactsContract.CommonDataKinds.Phone._ID, CallLog.Calls.NUMBER, logEntry, context);
                // A null name, as for an unknown caller, is dropped from the object rather than
                // kept as a JSON null.
                if (logEntry.isNull("name")) {
                    logEntry.remove("name");
                }

                EventBus.post(new DataActivity("Call", logEntry));
            }
        }
        catch (Exception ex) {
            // the entry is dropped
        }
        finally {
            AppUtils.closeCursor(cursor);
        }
    }

    @Override
    public final void start() {
        if (observer == null) {
            observer = new CallLogChangeObserver(this, handler);

            context.getContentResolver().registerContentObserver(
                    callLogUri, true, observer
                    );
        }
    }

    /**
     * The observer removes and reposts this same instance; a new Runnable would not be matched by
     * removeCallbacks.
     */
    Runnable updateTask = new CallLogUpdateTask(this);
}
