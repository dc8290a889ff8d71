/*
 * Gathers the device details a token request can carry: the secure Android id, its SHA-256 hex
 * digest, the build's maker, model and OS release, the default locale, the app package and the
 * first Google account's name. The methods are independent static helpers. toJson puts whatever id
 * it is given next to the build details.
 */
package common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Locale;

/** What the token request tells about the device. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id's SHA-256 as hex, so the raw id never leaves the device. */
    public static String encodeId(String id) {
        try {
            // String.valueOf turns a null id into the text "null", so a null id still yields a
            // digest instead of failing.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(id).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte prints as two lowercase hex digits with zero padding, so a byte of 10
                // gives "0a" and the 32 digest bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or encoding, returns null instead of
            // throwing.
            return null;
        }
    }

    public static boolean isTokenServiceEnabled() {
        return true;
    }

    public static JSONObject toJson(Context context, String deviceId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", deviceId);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("locale", Locale.getDefault().toString());
        json.put("package", context.getPackageName());
        return json;
    }

    /** The address of the device's first Google account, or null. */
    public static String getEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // The first account in the manager's list is taken, so with several Google accounts the
        // result depends on that order.
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
