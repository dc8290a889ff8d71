/*
 * A tutorial step that shows the exit title and text when entered and, on the next event, switches
 * to the activity's finish step. Every other event returns false and stays unhandled.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains how to leave an app. */
public class ExitStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public ExitStep(TutorialActivity activity) {
        // The qualified super call is required because the step is an inner class of
        // TutorialActivity and needs an enclosing activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_exit_title, R.string.tu_exit_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getFinishStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
