/*
 * Base log activity carrying the user's filter text and an optional verb. toJson writes both plus
 * the runtime class name, and subclasses extend that object with their own keys.
 */
package com.nokia.nextui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VerbActivity extends LoggedActivity {
    public final String verb;
    public final String filter;

    public VerbActivity(final String filter, final String verb) {
        this.verb = verb;
        this.filter = filter;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("filter", this.filter);
        data.put("verb", this.verb);
        data.put("activityType", getClass().getName());
        return data;
    }

    @Override
    public String toString() {
        // Returns an empty string when building the JSON fails, where LoggedActivity returns null.
        String data = "";
        try {
            data = this.toJson().toString();
        } catch (JSONException e) {
            if (EventBus.DEBUG_LOG)
                Log.e(EventBus.TAG, e.getMessage());
        }

        return data;
    }
}
