package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: plays a sample gesture. */
public class SampleStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public SampleStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_sample_title, R.string.tu_sample_text);
        StepTransition.setVisible(TutorialActivity.getGestureView(a), true);
        TutorialActivity.getGestureView(a).play();
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getGestureView(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_GESTURE_DONE) {
            a.switchStep(TutorialActivity.getWelcomeStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getWelcomeStep(a));
        } else {
            return false;
        }
        return true;
    }
}
