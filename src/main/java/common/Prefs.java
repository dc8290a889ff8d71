package common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The "done" flags (terms accepted, tutorial shown): stored inverted, so a key that was never
 * written reads as not done with getBoolean(key, true), as com.nokia.nextui.TaskState does.
 */
public final class Prefs {
    private Prefs() {
    }

    public static void putBoolean(Context context, String key, boolean done) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, !done).apply();
    }
}
