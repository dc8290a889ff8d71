/*
 * Step that explains the pages. It shows the key title and text through StepTransition and also
 * writes them into the step panel's own title and body views. The panel is visible only while this
 * step is active. On next, the tutorial goes on to the hint step when StepTransition.isShort is
 * true, and otherwise to the exit step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains the pages, swiped with the keys or a finger. */
public class KeyStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public KeyStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_key_title, R.string.tu_key_text);
        StepTransition.setVisible(TutorialActivity.getStepPanel(activity), true);
        TutorialActivity.getStepTitleText(activity).setText(R.string.tu_key_title);
        TutorialActivity.getStepBodyText(activity).setText(R.string.tu_key_text);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getStepPanel(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            // Example: when isShort(activity) returns false, the hint step is skipped and the
            // tutorial jumps straight to the exit step.
            activity.switchStep(StepTransition.isShort(activity) ? TutorialActivity.getHintStep(activity) : TutorialActivity.getExitStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
