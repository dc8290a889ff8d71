/*
 * On the dialog's positive button, writes true under each key in the shared selected list into the
 * default shared preferences.
 */
package core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nokia.z.ui.SettingsActivity;

import java.util.List;

/** Stores each ticked tip as a setting that is on. */
public class DialogPositiveListener implements DialogInterface.OnClickListener {
    private final SettingsActivity.SettingsFragment fragment;
    /**
     * The same list that DialogShowListener fills as boxes are ticked; it is read at click time,
     * not copied.
     */
    private final List<String> selected;

    public DialogPositiveListener(SettingsActivity.SettingsFragment fragment, List<String> selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit();
        for (String key : selected) {
            editor.putBoolean(key, true);
        }
        // apply() writes asynchronously; keys not in the list keep their values, so unticking a
        // box never turns a setting off.
        editor.apply();
    }
}
