/*
 * Shows the number of chosen sources as the row's summary and pushes the settings to the launcher
 * each time the choice changes.
 */
package core;

import android.preference.Preference;

import com.nokia.nextui.R;
import com.nokia.z.ui.SettingsActivity;

import java.util.Set;

import common.HostContext;
import common.PreferenceHelper;

/** Shows how many data sources are chosen; the launcher then reads them again. */
public class DataSourcesChangeListener implements Preference.OnPreferenceChangeListener {
    public DataSourcesChangeListener(SettingsActivity.SettingsFragment fragment) {
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The new value is cast to a Set, so the listener fits only a multi-select row; its size
        // is the string's format argument, so three chosen sources give 3.
        preference.setSummary(preference.getContext().getString(R.string.pref_sources_summary, ((Set<?>) value).size()));
        // Returning true after this lets the row store the new set.
        PreferenceHelper.applyToLauncher(HostContext.getInstance());
        return true;
    }
}
