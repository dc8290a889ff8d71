package common;

import android.view.View;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Hands a tap on the tutorial's action text to the current step. */
public class ActionTextClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    public ActionTextClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TutorialActivity.dispatchSimpleEvent(activity, TutorialConfig.EVENT_ACTION);
    }
}
