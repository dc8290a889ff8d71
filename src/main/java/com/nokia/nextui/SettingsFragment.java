/*
 * Builds the launcher's preference screen from pref_launcher and adds one row for each extra of
 * the intent that opened the hosting SettingsActivity. Tapping pref_choose_home opens the home
 * chooser.
 */
package com.nokia.nextui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

/**
 * The launcher's preferences: ranker type, toolbar, choosing the home app, and one row for each
 * extra that the settings button passed on.
 */
public final class SettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceClickListener {

    /**
     * Static and filled by setActivity, which must run before onCreate, since onCreate reads the
     * intent through it.
     */
    private static SettingsActivity activity;

    static void setActivity(SettingsActivity activity) {
        SettingsFragment.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_launcher);
        findPreference("pref_choose_home").setOnPreferenceClickListener(this);

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                SettingsActivity.addPreference(activity, getPreferenceScreen(), key,
                        extras.getString(key));
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Only pref_choose_home gets this listener, so any click here means showing the home
        // chooser; returning true marks the click handled.
        SettingsActivity.showHomeChooser(activity);
        return true;
    }
}
