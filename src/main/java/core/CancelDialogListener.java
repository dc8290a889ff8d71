/*
 * Dismisses its dialog on a click, whatever button was pressed; the fragment given to the
 * constructor is not kept.
 */
package core;

import android.content.DialogInterface;

import com.nokia.z.ui.SettingsActivity;

/** Closes the tips dialog without a change. */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(SettingsActivity.SettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
