package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: points at the help link. */
public class HelpStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public HelpStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_help_title, R.string.tu_help_text);
        StepTransition.setVisible(TutorialActivity.getHelpText(a), true);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getHelpText(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_HELP) {
            a.switchStep(TutorialActivity.getMenuStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getMenuStep(a));
        } else {
            return false;
        }
        return true;
    }
}
