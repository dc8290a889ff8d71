package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: lists the apps that match the written letter. */
public class ResultStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public ResultStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_result_title, R.string.tu_result_text);
        String heard = TutorialActivity.getVoiceStep(a).heard;
        TutorialActivity.applyFilterText(a, heard == null || heard.isEmpty() ? "" : heard.substring(0, 1));
        StepTransition.setVisible(TutorialActivity.getListView(a), true);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getListStep(a));
        } else {
            return false;
        }
        return true;
    }
}
