/*
 * Base for anything written to the activity log. Subclasses supply toJson, getClassName reports
 * the runtime class, and toString renders the JSON or returns null when building it throws.
 */
package com.nokia.nextui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoggedActivity {
    public abstract JSONObject toJson() throws JSONException;
    
    public final String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public String toString() {
        String data = null;
        try {
            data = this.toJson().toString();
        } catch (JSONException e) {
            if (EventBus.DEBUG_LOG)
                Log.e(EventBus.TAG, e.getMessage());
        }

        return data;
    }
}
