package common;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Hands what the speech view heard (null: nothing) to the tutorial's current step. */
public class SpeechListener {
    private final TutorialActivity activity;

    public SpeechListener(TutorialActivity activity) {
        this.activity = activity;
    }

    public void onResult(String text) {
        TutorialActivity.dispatchEvent(activity, TutorialConfig.EVENT_SPEECH, text);
    }
}
