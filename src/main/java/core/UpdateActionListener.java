/*
 * Starts AutoUpdateActivity when its row is tapped and returns true, so the click counts as
 * handled.
 */
package core;

import android.content.Intent;
import android.preference.Preference;

import com.nokia.libapkupdate.AutoUpdateActivity;
import com.nokia.z.ui.SettingsActivity;

/** Opens the self-update screen. */
public class UpdateActionListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public UpdateActionListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment's activity is the intent's context, so the fragment must be attached when
        // tapped.
        fragment.startActivity(new Intent(fragment.getActivity(), AutoUpdateActivity.class));
        return true;
    }
}
