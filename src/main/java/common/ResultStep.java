/*
 * Shows the result of the spoken search as a tutorial step. On entry it filters the app list by
 * the first letter of what the voice step heard and reveals the list. A next event moves on to the
 * list step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: lists the apps that match the written letter. */
public class ResultStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public ResultStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_result_title, R.string.tu_result_text);
        String heard = TutorialActivity.getVoiceStep(activity).heard;
        // A null or empty heard text clears the filter with ""; otherwise only the first character
        // is kept, so "Maps" filters by "M".
        TutorialActivity.applyFilterText(activity, heard == null || heard.isEmpty() ? "" : heard.substring(0, 1));
        StepTransition.setVisible(TutorialActivity.getListView(activity), true);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getListStep(activity));
        } else {
            // False tells the dispatcher this step did not handle the event.
            return false;
        }
        return true;
    }
}
