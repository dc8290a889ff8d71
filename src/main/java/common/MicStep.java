/*
 * Step that shows the speech view and turns its listening on while the step is active. A speech
 * event carries the recognized text as a String, and a next event moves on without any text. Both
 * go to the voice step.
 */
package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: asks the user to tap the microphone and say an app's name. */
public class MicStep extends TutorialActivity.TutorialStep {
    private final TutorialActivity activity;

    public MicStep(TutorialActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        StepTransition.show(activity, R.string.tu_mic_title, R.string.tu_mic_text);
        StepTransition.setVisible(TutorialActivity.getSpeechView(activity), true);
        TutorialActivity.getSpeechView(activity).listeningEnabled = true;
    }

    @Override
    public void onExit() {
        // Listening is switched off before the view is hidden, so no speech is accepted after the
        // step is left.
        TutorialActivity.getSpeechView(activity).listeningEnabled = false;
        StepTransition.setVisible(TutorialActivity.getSpeechView(activity), false);
    }

    @Override
    public boolean onEvent(int event, Object param) {
        if (event == TutorialConfig.EVENT_SPEECH) {
            // heard is set before the switch so that the voice step already holds the text when it
            // takes over. The next path leaves heard at whatever value it held before.
            TutorialActivity.getVoiceStep(activity).heard = (String) param;
            activity.switchStep(TutorialActivity.getVoiceStep(activity));
        } else if (event == TutorialConfig.EVENT_NEXT) {
            activity.switchStep(TutorialActivity.getVoiceStep(activity));
        } else {
            return false;
        }
        return true;
    }
}
