/*
 * Step that waits for the user to tap an app in the list. An item event or a next event both move
 * on to the filter step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: asks the user to tap an app of the list. */
public class ListStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public ListStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_list_title, R.string.tu_list_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_ITEM) {
            activity.switchStep(TutorialActivity.getFilterStep(activity));
            // For an item event, param must be an AppItem; its name becomes the caption text.
            TutorialActivity.getCaptionText(activity).setText(((AppItem) param).name);
        } else if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getFilterStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
