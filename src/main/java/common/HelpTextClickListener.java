package common;

import android.view.View;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Hands a tap on the tutorial's help link to the current step. */
public class HelpTextClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    public HelpTextClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TutorialActivity.dispatchSimpleEvent(activity, TutorialConfig.EVENT_HELP);
    }
}
