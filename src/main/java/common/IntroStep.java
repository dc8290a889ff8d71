package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: opens the tutorial, then moves on to the sample by itself. */
public class IntroStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public IntroStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_intro_title, R.string.tu_intro_text);
        StepTransition.setVisible(TutorialActivity.getMaskView(a), true);
        StepTransition.schedule(a, TutorialActivity.getSampleStep(a), 1500L);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getMaskView(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getSampleStep(a));
        } else {
            return false;
        }
        return true;
    }
}
