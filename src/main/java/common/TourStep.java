package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the favourite apps in a row. */
public class TourStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public TourStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_tour_title, R.string.tu_tour_text);
        TutorialActivity.invokePopulateThumbnails(a);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getSortStep(a));
        } else {
            return false;
        }
        return true;
    }
}
