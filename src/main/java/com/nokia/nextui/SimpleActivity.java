/*
 * Logs a plain filter activity with no verb, so its JSON holds only the filter and the activity
 * type.
 */
package com.nokia.nextui;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleActivity extends VerbActivity {
    public SimpleActivity(final String filter) {
        super(filter, null);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return super.toJson();
    }
}
