/*
 * Stores the override switch's new state under its own key in the preferences passed in.
 */
package core;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** Stores whether the server's recognizer variant is overridden. */
public class OverrideVariantListener implements Preference.OnPreferenceChangeListener {
    private final SharedPreferences prefs;

    public OverrideVariantListener(SettingsActivity.SettingsFragment fragment, SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The value is unboxed as a Boolean, so the listener suits a two-state row; returning true
        // also lets the row store the value.
        prefs.edit().putBoolean("OVERRIDE_RECOGNIZER", (Boolean) value).apply();
        return true;
    }
}
