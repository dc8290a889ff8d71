package common;

import com.nokia.nextui.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tutorial step: writes the first letter of what was heard. */
public class RecognizeStep extends SampleStep {

    public RecognizeStep(TutorialActivity activity) {
        super(activity, R.string.tu_recognize_title, R.string.tu_recognize_text);
    }

    @Override
    TutorialActivity.TutorialStep next() {
        return TutorialActivity.getResultStep(activity);
    }
}
