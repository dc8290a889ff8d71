package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the action panel and its more button. */
public class MenuStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public MenuStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_menu_title, R.string.tu_menu_text);
        StepTransition.setVisible(TutorialActivity.getActionPanel(a), true);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getActionPanel(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_MORE) {
            a.switchStep(TutorialActivity.getTourStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getTourStep(a));
        } else {
            return false;
        }
        return true;
    }
}
