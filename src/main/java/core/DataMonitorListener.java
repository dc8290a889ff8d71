/*
 * Starts DataMonitorActivity when its row is tapped and returns true, so the click counts as
 * handled.
 */
package core;

import android.content.Intent;
import android.preference.Preference;

import com.nokia.z.datamonitor.DataMonitorActivity;
import com.nokia.z.ui.SettingsActivity;

/** Opens the data monitor. */
public class DataMonitorListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public DataMonitorListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment's activity is the intent's context, so the fragment must be attached when
        // the row is tapped.
        fragment.startActivity(new Intent(fragment.getActivity(), DataMonitorActivity.class));
        return true;
    }
}
