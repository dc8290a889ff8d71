/*
 * Intro step of the tutorial. On entry it shows the intro title and text, reveals the mask view
 * and schedules a switch to the sample step after 1500 ms. A next event moves to the sample step
 * without that wait, and leaving the step hides the mask again.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: opens the tutorial, then moves on to the sample by itself. */
public class IntroStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public IntroStep(TutorialActivity activity) {
        // TutorialStep is an inner class of TutorialActivity, so its constructor must be bound to
        // this activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_intro_title, R.string.tu_intro_text);
        StepTransition.setVisible(TutorialActivity.getMaskView(activity), true);
        StepTransition.schedule(activity, TutorialActivity.getSampleStep(activity), 1500L);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getMaskView(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        // Only next is handled; every other event returns false and stays unconsumed.
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getSampleStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
