package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: shows what was heard; without speech, the first app's name stands in. */
public class VoiceStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;
    public String heard;

    public VoiceStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_voice_title, R.string.tu_voice_text);
        if (heard == null || heard.isEmpty()) {
            java.util.List apps = ItemRepository.getInstance().getItems(1);
            heard = apps.isEmpty() ? "" : ((AppItem) apps.get(0)).name;
        }
        TutorialActivity.getCaptionText(a).setText(heard);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getRecognizeStep(a));
        } else {
            return false;
        }
        return true;
    }
}
