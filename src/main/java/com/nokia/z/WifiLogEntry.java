package com.nokia.z;

import android.net.wifi.WifiInfo;

import com.nokia.nextui.DataActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged wifi connect (with the network's SSID and BSSID) or disconnect (no network); the message
 * says which.
 */
public class WifiLogEntry extends DataActivity {

    public WifiLogEntry(WifiInfo wifiInfo) {
        super("Wifi", describe(wifiInfo));
    }

    private static JSONObject describe(WifiInfo wifiInfo) {
        JSONObject data = new JSONObject();
        if (wifiInfo != null) {
            try {
                data.put("ssid", wifiInfo.getSSID());
                data.put("bssid", wifiInfo.getBSSID());
            } catch (JSONException e) {
                // logged without the network
            }
        }
        return data;
    }

    public final void setMessage(String message) {
        try {
            data.put("message", message);
        } catch (JSONException e) {
            // logged without the message
        }
    }
}
