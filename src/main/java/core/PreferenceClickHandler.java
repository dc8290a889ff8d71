package core;

import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** A tap on the web search row offers the tips that go with it. */
public class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity activity = SettingsActivity.SettingsFragment.getHostActivity();
        ((SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content))
                .showRandomTipsDialog();
        return false;
    }
}
