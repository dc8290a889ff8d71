package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains how to close the apps that are done. */
public class FinishStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public FinishStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_finish_title, R.string.tu_finish_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getHelpStep(a));
        } else {
            return false;
        }
        return true;
    }
}
