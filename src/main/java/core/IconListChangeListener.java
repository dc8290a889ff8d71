/*
 * Shows the chosen icon pack's label as the row's summary and empties the shared image cache so
 * that icons are drawn again.
 */
package core;

import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

import java.util.List;

import common.ImageCacheManager;

/** Shows the chosen icon pack and drops the icons drawn with the old one. */
public class IconListChangeListener implements Preference.OnPreferenceChangeListener {
    private final List<CharSequence> labels;
    private final List<CharSequence> values;

    public IconListChangeListener(SettingsActivity.SettingsFragment fragment, List<CharSequence> labels,
            List<CharSequence> values) {
        this.labels = labels;
        this.values = values;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // labels and values are parallel lists: the value's index picks its label, so the second
        // value shows the second label.
        preference.setSummary(labels.get(values.indexOf(value)));
        // Evicting every entry makes later icon requests load again with the new pack; returning
        // true stores the value.
        ImageCacheManager.CACHE.evictAll();
        return true;
    }
}
