package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains the pages, swiped with the keys or a finger. */
public class KeyStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public KeyStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_key_title, R.string.tu_key_text);
        StepTransition.setVisible(TutorialActivity.getStepPanel(a), true);
        TutorialActivity.getStepTitleText(a).setText(R.string.tu_key_title);
        TutorialActivity.getStepBodyText(a).setText(R.string.tu_key_text);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getStepPanel(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(StepTransition.isShort(a) ? TutorialActivity.getHintStep(a) : TutorialActivity.getExitStep(a));
        } else {
            return false;
        }
        return true;
    }
}
