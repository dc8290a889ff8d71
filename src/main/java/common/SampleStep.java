/*
 * Plays a sample gesture as a tutorial step. Entering shows the step's title and text, reveals the
 * gesture view and starts playback. Leaving hides the view again. A finished gesture or a next
 * event switches to whatever next() returns, which here is the welcome step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: plays a sample gesture. */
public class SampleStep extends TutorialActivity.TutorialStep {
    final TutorialActivity activity;
    private final int title;
    private final int text;

    public SampleStep(TutorialActivity activity) {
        this(activity, R.string.tu_sample_title, R.string.tu_sample_text);
    }

    /**
     * Takes string resource ids, so the same gesture flow can show other texts; the public
     * constructor passes the sample strings.
     */
    SampleStep(TutorialActivity activity, int title, int text) {
        activity.super();
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    /** The step that a finished or skipped gesture goes on to. */
    TutorialActivity.TutorialStep next() {
        return TutorialActivity.getWelcomeStep(activity);
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, title, text);
        StepTransition.setVisible(TutorialActivity.getGestureView(activity), true);
        TutorialActivity.getGestureView(activity).play();
    }

    @Override
    public void onExit() {
        // Hiding on exit keeps the gesture view off the following step.
        StepTransition.setVisible(TutorialActivity.getGestureView(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_GESTURE_DONE || event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(next());
            return true;
        }
        return false;
    }
}
