/*
 * Static helpers for the terms screen. Window setup, typefaces and tablet detection are delegated
 * to PreferenceHelper. The rest wrap default shared preferences, stream reading, dialog showing
 * and the account's user data.
 */
package common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Helpers of the terms screen: look, preferences, streams and the account. */
public final class Utils {
    private Utils() {
    }

    public static void setupActivity(Activity activity) {
        PreferenceHelper.setupWindow(activity);
    }

    public static Typeface getRegularTypeface() {
        return PreferenceHelper.getRegularTypeface();
    }

    public static Typeface getSecondaryTypeface() {
        return PreferenceHelper.getTypeface();
    }

    public static boolean isTablet() {
        return PreferenceHelper.isTablet();
    }

    /** The height of the system's navigation bar, which the screen's bottom must clear. */
    public static int getBottomPadding() {
        Resources system = Resources.getSystem();
        // Looks up the framework's own dimension by name; 0 means this device has no such
        // resource, and the padding is then 0.
        int id = system.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : system.getDimensionPixelSize(id);
    }

    public static void showDialog(FragmentManager fm, DialogFragment dialog, String tag) {
        dialog.show(fm, tag);
    }

    public static String getPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /** Stores the value; null removes the key. */
    public static void setPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream, writing only the n bytes each call filled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // All bytes are decoded at once, so a UTF-8 character split across two 4096-byte reads
        // still comes out whole.
        return out.toString("UTF-8");
    }

    public static void consumeStream(InputStream in) throws IOException {
        // Reads to the end and drops the text; closing the stream is left to the caller.
        readStream(in);
    }

    /** Copies the stored API token into the launcher account's user data. */
    public static void updateAccount(Context context) {
        // Session.State.account must already be set; the token is null when the apiToken
        // preference was never stored.
        AccountManager.get(context).setUserData(Session.State.account, "apiToken", getPreference(context, "apiToken"));
    }
}
