/*
 * Starts TutorialActivity when its row is tapped and returns true, so the click counts as handled.
 */
package core;

import android.content.Intent;
import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Starts the full tutorial. */
public class TutorialClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public TutorialClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment's activity is the intent's context, so the fragment must be attached when
        // tapped.
        fragment.startActivity(new Intent(fragment.getActivity(), TutorialActivity.class));
        return true;
    }
}
