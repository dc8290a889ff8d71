/*
 * Step that shows the menu title and text and keeps the action panel visible while it is active. A
 * tap on the more button, which arrives as a more event, and a next event both advance to the tour
 * step. Leaving the step hides the panel.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the action panel and its more button. */
public class MenuStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public MenuStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_menu_title, R.string.tu_menu_text);
        StepTransition.setVisible(TutorialActivity.getActionPanel(activity), true);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getActionPanel(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        // Tapping more and pressing next both lead to the same tour step.
        if (event == TutorialConfig.EVENT_MORE) {
            activity.switchStep(TutorialActivity.getTourStep(activity));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getTourStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
