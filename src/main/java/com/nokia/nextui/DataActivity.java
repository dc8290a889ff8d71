/*
 * Logs an activity carrying a free-form JSON payload under a type string. toJson wraps both into
 * one object; if building it fails, it logs the error when debug logging is on and returns null.
 */
package com.nokia.nextui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends LoggedActivity {
    public final String type;
    public final JSONObject data;

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("data", this.data);
            jsonObject.put("type", this.type);
        } catch (JSONException e) {
            if (EventBus.DEBUG_LOG)
                Log.e(EventBus.TAG, e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    public DataActivity(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }
}
