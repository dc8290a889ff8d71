/*
 * Opens the home app chooser when its row is tapped, so the user can pick the home app again.
 */
package core;

import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** Lets the user choose the home app again. */
public class ResetLauncherClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public ResetLauncherClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true after this marks the click as handled.
        com.nokia.nextui.SettingsActivity.showHomeChooser(fragment.getActivity());
        return true;
    }
}
