package util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags of the default shared preferences, such as "TOS" once the terms were accepted; read as
 * common.Prefs stores them (inverted).
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    public static boolean getFlag(Context context, String key) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }
}
