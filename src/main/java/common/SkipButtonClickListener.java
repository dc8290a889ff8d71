package common;

import android.view.View;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Skip: unless the current step uses it, asks whether to leave the tutorial. */
public class SkipButtonClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    public SkipButtonClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TutorialActivity.dispatchSimpleEvent(activity, TutorialConfig.EVENT_SKIP)) {
            TutorialActivity.invokeShowExitDialog(activity);
        }
    }
}
