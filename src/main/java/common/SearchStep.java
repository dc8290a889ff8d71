package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: invites the user to search on their own. */
public class SearchStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public SearchStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_search_title, R.string.tu_search_text);
        StepTransition.setVisible(TutorialActivity.getOverlayLayout(a), true);
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getOverlayLayout(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_ACTION) {
            a.switchStep(TutorialActivity.getTipStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getTipStep(a));
        } else {
            return false;
        }
        return true;
    }
}
