package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: asks the user to tap an app of the list. */
public class ListStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public ListStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_list_title, R.string.tu_list_text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_ITEM) {
            a.switchStep(TutorialActivity.getFilterStep(a));
            TutorialActivity.getCaptionText(a).setText(((AppItem) param).name);
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getFilterStep(a));
        } else {
            return false;
        }
        return true;
    }
}
