/*
 * Shows what was heard as a tutorial step. ResultStep later reads the public heard field to filter
 * the app list. On entry an empty heard is replaced by the first app's name from list 1, or by ""
 * when that list is empty. A next event moves on to the recognize step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows what was heard; without speech, the first app's name stands in. */
public class VoiceStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;
    public String heard;

    public VoiceStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_voice_title, R.string.tu_voice_text);
        if (heard == null || heard.isEmpty()) {
            java.util.List apps = ItemRepository.getInstance().getItems(1);
            // Once filled here, heard is no longer empty, so re-entering the step keeps the same
            // name.
            heard = apps.isEmpty() ? "" : ((AppItem) apps.get(0)).name;
        }
        TutorialActivity.getCaptionText(activity).setText(heard);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getRecognizeStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
