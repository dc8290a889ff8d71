/*
 * Greets the user as a tutorial step. Entering shows the welcome title and text, and a next event
 * switches to the step from getMicStep. Any other event returns false, so the caller can handle
 * it.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: greets the user. */
public class WelcomeStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public WelcomeStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_welcome_title, R.string.tu_welcome_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getMicStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
