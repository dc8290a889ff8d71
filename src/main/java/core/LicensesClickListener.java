/*
 * Shows a dialog built elsewhere each time its row is tapped, reusing the same Dialog object on
 * every tap.
 */
package core;

import android.app.Dialog;
import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** Shows the licences dialog. */
public class LicensesClickListener implements Preference.OnPreferenceClickListener {
    private final Dialog dialog;

    public LicensesClickListener(SettingsActivity.SettingsFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
