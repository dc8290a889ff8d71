/*
 * Adds to TipStep's entry by setting the hint text, showing it and having the activity schedule
 * its hiding, so the hint appears only for a while after the step begins.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: ends the short tutorial with a hint that fades. */
public class HintStep extends TipStep {

    public HintStep(TutorialActivity activity) {
        super(activity, R.string.tu_hint_title, R.string.tu_hint_text);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        TutorialActivity.getHintText(activity).setText(R.string.tu_hint_tip);
        StepTransition.setVisible(TutorialActivity.getHintText(activity), true);
        TutorialActivity.invokeScheduleHideHint(activity);
    }
}
