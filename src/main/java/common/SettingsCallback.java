/*
 * A dialog click listener that, whichever button was pressed, passes the stored applications
 * screen to its static startSettingsActivity; the which argument is ignored.
 */
package common;

import android.content.DialogInterface;

import com.nokia.z.ui.ApplicationsActivity;

/** Opens the system settings from the applications screen's prompt. */
public class SettingsCallback implements DialogInterface.OnClickListener {
    private final ApplicationsActivity activity;

    public SettingsCallback(ApplicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplicationsActivity.startSettingsActivity(activity);
    }
}
