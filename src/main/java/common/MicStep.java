package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: asks the user to tap the microphone and say an app's name. */
public class MicStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity a;

    public MicStep(TutorialActivity activity) {
        activity.super((byte) 0);
        a = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(a, R.string.tu_mic_title, R.string.tu_mic_text);
        StepTransition.setVisible(TutorialActivity.getSpeechView(a), true);
        TutorialActivity.getSpeechView(a).listeningEnabled = true;
    }

    @Override
    public void onExit() {
        TutorialActivity.getSpeechView(a).listeningEnabled = false;
        StepTransition.setVisible(TutorialActivity.getSpeechView(a), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_SPEECH) {
            TutorialActivity.getVoiceStep(a).heard = (String) param;
            a.switchStep(TutorialActivity.getVoiceStep(a));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            a.switchStep(TutorialActivity.getVoiceStep(a));
        } else {
            return false;
        }
        return true;
    }
}
