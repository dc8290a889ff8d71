/*
 * Wraps one logged activity, with the location context and creation time, into a versioned JSON
 * record. toString is the only output path: it builds the JSON through the private toJson and
 * returns null when that fails.
 */
package com.nokia.nextui;

import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogEntry {
	public final String dataType;
    private int dataTypeVersion;
    public final LocationInfo locationInfo;
    public final LoggedActivity activity;
    public final Date timestamp;

    public LogEntry(final LoggedActivity activity, final LocationInfo locationInfo) {
        this(activity, locationInfo, new Date());
    }

    private LogEntry(final LoggedActivity activity, final LocationInfo locationInfo, final Date timestamp) {
        this.locationInfo = locationInfo;
        // The data type is the activity's runtime class name, so each activity subclass is tagged
        // separately.
        this.dataType = activity.getClassName();
        this.dataTypeVersion = 1;
        this.activity = activity;
        this.timestamp = timestamp;
    }

    private JSONObject toJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            // A JSONException thrown here turns the whole entry into null. A null from either
            // nested toJson only drops its key, data or context, because put with null removes it.
            JSONObject activityJson = this.activity.toJson();
            JSONObject locationInfoJson = this.locationInfo.toJson();

            jsonObject.put("entryVersion", 7);
            jsonObject.put("timestamp", EventBus.dateFormat.format(this.timestamp));

            jsonObject.put("contextVersion", 1);
            jsonObject.put("context", locationInfoJson);

            jsonObject.put("dataTypeVersion", this.dataTypeVersion);
            jsonObject.put("dataType", this.dataType);
            jsonObject.put("data", activityJson);

        } catch (JSONException e) {
            if (EventBus.DEBUG_LOG)
                Log.e(EventBus.TAG, e.getMessage());
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public final String toString() {
        String entryStr = null;
        JSONObject jsonObject = this.toJson();
        if (jsonObject != null) {
            entryStr = jsonObject.toString();
        }

        return entryStr;
    }
}
