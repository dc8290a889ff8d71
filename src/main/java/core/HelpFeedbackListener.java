/*
 * Opens the help and feedback URL in whatever app handles it, and returns true so the click counts
 * as handled.
 */
package core;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.nokia.nextui.R;
import com.nokia.z.ui.SettingsActivity;

/** Opens the help and feedback page. */
public class HelpFeedbackListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public HelpFeedbackListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The URL comes from a string resource and is opened with ACTION_VIEW; if no app handles
        // it, startActivity throws ActivityNotFoundException.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.help_url))));
        return true;
    }
}
