/*
 * Shows the favourite apps as a tutorial step. Entering sets the step's texts and asks the
 * activity to populate its thumbnails. A next event moves on to the sort step; any other event
 * returns false as unhandled.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows the favourite apps in a row. */
public class TourStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public TourStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_tour_title, R.string.tu_tour_text);
        TutorialActivity.invokePopulateThumbnails(activity);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getSortStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
