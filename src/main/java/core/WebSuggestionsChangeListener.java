/*
 * Sets the row's summary to the label of the chosen web suggestion service.
 */
package core;

import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** Shows the chosen web suggestion service as the row's summary. */
public class WebSuggestionsChangeListener implements Preference.OnPreferenceChangeListener {
    private final CharSequence[] labels;

    public WebSuggestionsChangeListener(SettingsActivity.SettingsFragment fragment, CharSequence[] labels) {
        this.labels = labels;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // When the value equals the one name compared here, the second label is shown; any other
        // value, null included, shows the first.
        preference.setSummary(labels["BAIDU".equals(value) ? 1 : 0]);
        return true;
    }
}
