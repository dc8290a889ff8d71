package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: writes the first letter of what was heard. */
public class RecognizeStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public RecognizeStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_recognize_title, R.string.tu_recognize_text);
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
            a.switchStep(TutorialActivity.getResultStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getResultStep(a));
        } else {
            return false;
        }
        return true;
    }
}
