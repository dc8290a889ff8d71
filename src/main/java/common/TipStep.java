package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: ends the full tutorial with a last tip. */
public class TipStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public TipStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_tip_title, R.string.tu_tip_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            StepTransition.finishTutorial(a);
        } else {
            return false;
        }
        return true;
    }
}
