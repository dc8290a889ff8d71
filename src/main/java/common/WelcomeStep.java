package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: greets the user. */
public class WelcomeStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public WelcomeStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_welcome_title, R.string.tu_welcome_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getMicStep(a));
        } else {
            return false;
        }
        return true;
    }
}
