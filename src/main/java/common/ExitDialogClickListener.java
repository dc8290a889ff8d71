/*
 * Confirms leaving the tutorial. The click ignores which dialog button fired it and hands the
 * activity to StepTransition.finishTutorial.
 */
package common;

import android.content.DialogInterface;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** "Yes, leave the tutorial": goes to the home screen. */
public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private final TutorialActivity activity;

    public ExitDialogClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StepTransition.finishTutorial(activity);
    }
}
