/*
 * Holds the latest device location and turns it into JSON for log entries. The JSON has a single
 * location key whose value lists provider, coordinates, altitude, accuracy, bearing, speed, a
 * formatted fix time and the raw toString. The location field is written from outside, by the
 * location listener.
 */
package com.nokia.nextui;

import android.location.Location;
import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationInfo {
    public Location location = null;

    @Override
    public final String toString() {
        return toJson().toString();
    }

    public final JSONObject toJson() {
        JSONObject information = null;

        try {
            JSONObject locationJson = null;

            // With no location yet, locationJson stays null; putting null removes the key, so the
            // result is an empty object.
            if (this.location != null) {
                locationJson = new JSONObject();
                locationJson.put("provider", this.location.getProvider());
                locationJson.put("latitude", this.location.getLatitude());
                locationJson.put("longitude", this.location.getLongitude());
                locationJson.put("altitude", this.location.getAltitude());
                locationJson.put("accuracy", this.location.getAccuracy());
                locationJson.put("bearing", this.location.getBearing());
                locationJson.put("speed", this.location.getSpeed());
                // The fix time is in milliseconds since the epoch and is converted to a Date for
                // the shared formatter.
                locationJson.put("updated", EventBus.dateFormat.format(new Date(this.location.getTime())));
                locationJson.put("raw", this.location.toString());
            }

            information = new JSONObject();
            information.put("location", locationJson);
        } catch (JSONException e) {
            if (EventBus.DEBUG_LOG)
                Log.e(EventBus.TAG, e.getMessage());
            information = null;
        }

        return information;
    }
}
