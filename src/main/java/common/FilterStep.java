package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the whole list again: more letters narrow it down. */
public class FilterStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public FilterStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_filter_title, R.string.tu_filter_text);
        TutorialActivity.applyFilterText(a, "");
    }

    @Override
    public void onExit() {
        StepTransition.setVisible(TutorialActivity.getListView(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getKeyStep(a));
        } else {
            return false;
        }
        return true;
    }
}
