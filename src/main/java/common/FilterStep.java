/*
 * A tutorial step that shows the filter explanation and resets the list's filter text when
 * entered, and hides the list view when left. On the next event it moves to the activity's key
 * step; other events return false.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the whole list again: more letters narrow it down. */
public class FilterStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public FilterStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_filter_title, R.string.tu_filter_text);
        // An empty text is what the adapter's filter treats as matching every name, so the step
        // starts from the whole list.
        TutorialActivity.applyFilterText(activity, "");
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getListView(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getKeyStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
