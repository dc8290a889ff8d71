package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: ends the short tutorial with a hint that fades. */
public class HintStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public HintStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_hint_title, R.string.tu_hint_text);
        TutorialActivity.getHintText(a).setText(R.string.tu_hint_tip);
        StepTransition.setVisible(TutorialActivity.getHintText(a), true);
        TutorialActivity.invokeScheduleHideHint(a);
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
