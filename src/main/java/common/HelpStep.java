/*
 * A tutorial step that shows the help title and text and reveals the help link when entered, then
 * hides the link when left. Both the help event and the next event move to the activity's menu
 * step, and other events return false.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: points at the help link. */
public class HelpStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public HelpStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_help_title, R.string.tu_help_text);
        StepTransition.setVisible(TutorialActivity.getHelpText(activity), true);
    }

    @Override
    public void onExit() {
        // Hides what onEnter showed, so the link is visible only while this step is current.
        StepTransition.setVisible(TutorialActivity.getHelpText(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_HELP) {
            activity.switchStep(TutorialActivity.getMenuStep(activity));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getMenuStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
