/*
 * Invites the user to search on their own. Entering shows the step's texts and the overlay layout,
 * and leaving hides the overlay. An action event and a next event both go to the tip step; any
 * other event returns false as unhandled.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: invites the user to search on their own. */
public class SearchStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public SearchStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_search_title, R.string.tu_search_text);
        StepTransition.setVisible(TutorialActivity.getOverlayLayout(activity), true);
    }

    @Override
    public void onExit() {
        // Hidden on exit because the tip step never touches the overlay and would otherwise
        // inherit it.
        StepTransition.setVisible(TutorialActivity.getOverlayLayout(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_ACTION) {
            activity.switchStep(TutorialActivity.getTipStep(activity));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getTipStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
