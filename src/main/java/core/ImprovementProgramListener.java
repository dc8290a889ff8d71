/*
 * Calls the settings fragment's attach or detach hook with the host context, depending on the
 * improvement program checkbox's state after a tap.
 */
package core;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

import common.HostContext;
import common.PreferenceHelper;

/** Joining the improvement program turns the activity log's sync on; leaving turns it off. */
public class ImprovementProgramListener implements Preference.OnPreferenceClickListener {
    private final CheckBoxPreference checkBox;

    public ImprovementProgramListener(SettingsActivity.SettingsFragment fragment, String dialogTag,
            CheckBoxPreference checkBox) {
        this.checkBox = checkBox;
        // PreferenceHelper is initialized with the activity when the listener is built, before any
        // click arrives.
        PreferenceHelper.init(fragment.getActivity());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A preference's own click handling toggles the box before this listener runs, so
        // isChecked gives the new state.
        if (checkBox.isChecked()) {
            SettingsActivity.SettingsFragment.onLauncherAttached(HostContext.getInstance());
        } else {
            SettingsActivity.SettingsFragment.onLauncherDetached(HostContext.getInstance());
        }
        return true;
    }
}
