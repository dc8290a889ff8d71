/*
 * A tutorial step that shows the finish title and text when entered and, on the next event,
 * switches the activity to its help step. Any other event returns false and leaves the current
 * step in place.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains how to close the apps that are done. */
public class FinishStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public FinishStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_finish_title, R.string.tu_finish_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getHelpStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
