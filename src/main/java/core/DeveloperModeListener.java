package core;

import android.preference.Preference;

import common.PreferenceHelper;

/** Seven taps on the version row turn developer mode on. */
public class DeveloperModeListener implements Preference.OnPreferenceClickListener {
    private int taps;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (++taps == 7) {
            PreferenceHelper.setDeveloperMode(preference.getContext(), true);
        }
        return false;
    }
}
