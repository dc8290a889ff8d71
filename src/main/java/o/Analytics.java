/*
 * Builds a recommendation-feedback event as a JSON object and inserts its text as one row into the
 * log content provider. FeedbackEvent holds the user's answer, and log serializes it and sends it
 * through the host's content resolver.
 */
package o;

import android.content.ContentValues;

import com.nokia.nextui.LogProviderContract;

import org.json.JSONException;
import org.json.JSONObject;

import common.HostContext;

/**
 * Usage events of the other version, queued in the activity log that the sync uploads.
 */
public final class Analytics {

    private Analytics() {
    }

    /** The user's answer to a recommendation. */
    public static final class FeedbackEvent {
        final String packageName;
        final String appName;
        final String model;
        final boolean positive;

        public FeedbackEvent(String packageName, String appName, String model, boolean positive) {
            this.packageName = packageName;
            this.appName = appName;
            this.model = model;
            this.positive = positive;
        }

        /**
         * The time is read when toJson runs, which happens inside log, so each entry carries the
         * moment it was logged rather than when the event was built.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject().put("event", "recommendation_feedback")
                    .put("time", System.currentTimeMillis()).put("package", packageName)
                    .put("app", appName).put("model", model).put("positive", positive);
        }
    }

    public static void log(FeedbackEvent event) {
        try {
            ContentValues values = new ContentValues();
            values.put(LogProviderContract.LOG_ENTRY, event.toJson().toString());
            HostContext.instance().getContentResolver().insert(LogProviderContract.CONTENT_URI, values);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers of log need no handler.
            throw new IllegalStateException(e);
        }
    }
}
