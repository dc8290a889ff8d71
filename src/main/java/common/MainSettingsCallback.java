/*
 * Dialog click listener that opens the settings activity through NextUIMain for any button it is
 * attached to, whatever the value of which.
 */
package common;

import android.content.DialogInterface;

import com.nokia.z.ui.NextUIMain;

/** Opens the system settings from the home screen's prompt. */
public class MainSettingsCallback implements DialogInterface.OnClickListener {
    private final NextUIMain activity;

    public MainSettingsCallback(NextUIMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NextUIMain.startSettingsActivity(activity);
    }
}
