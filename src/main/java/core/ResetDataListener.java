/*
 * After a confirmation dialog, deletes the recommender's parameters and every database of the app,
 * then empties the in-memory item repository and confirms with a toast.
 */
package core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.nokia.nextui.R;
import com.nokia.ranker.RankerUtils;
import com.nokia.z.ui.SettingsActivity;

import common.ItemRepository;

/** After a confirmation, deletes what the launcher has learnt and stored. */
public class ResetDataListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public ResetDataListener(SettingsActivity.SettingsFragment fragment, Preference preference) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The listener is also the positive button's handler, so nothing is deleted until OK is
        // tapped; cancel only closes the dialog.
        new AlertDialog.Builder(fragment.getActivity()).setTitle(preference.getTitle())
                .setMessage(R.string.pref_reset_data_confirm).setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All later steps use the application context taken from the fragment's activity at click
        // time.
        Context context = fragment.getActivity().getApplicationContext();
        RankerUtils.deleteParams(context);
        // databaseList names every database of the app, so each one is deleted, not only the
        // launcher's own.
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        // The repository is cleared after the databases so that its in-memory items match the
        // emptied storage.
        ItemRepository.getInstance().clear();
        Toast.makeText(context, R.string.pref_reset_data_done, Toast.LENGTH_SHORT).show();
    }
}
