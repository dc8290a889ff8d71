/*
 * The last step of the full tutorial. Entering shows the given title and text. A next event ends
 * the tutorial through StepTransition.finishTutorial, which starts the main activity and finishes
 * this one.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: ends the full tutorial with a last tip. */
public class TipStep extends TutorialActivity.TutorialStep {
    final TutorialActivity activity;
    private final int title;
    private final int text;

    public TipStep(TutorialActivity activity) {
        this(activity, R.string.tu_tip_title, R.string.tu_tip_text);
    }

    /**
     * Takes string resource ids, so the same ending can show other texts; the public constructor
     * passes the tip strings.
     */
    TipStep(TutorialActivity activity, int title, int text) {
        activity.super();
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, title, text);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            StepTransition.finishTutorial(activity);
        } else {
            return false;
        }
        return true;
    }
}
