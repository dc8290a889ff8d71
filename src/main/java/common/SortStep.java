/*
 * Explains the sort order as a tutorial step. Entering only shows the step's title and text, and a
 * next event moves on to the search step. Every other event returns false and is left to the
 * caller.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: explains that the most used apps come first. */
public class SortStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public SortStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_sort_title, R.string.tu_sort_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getSearchStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
