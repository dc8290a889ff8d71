/*
 * A posted task that hides the tutorial's hint text. It first removes itself from the activity's
 * pendingTasks, since a task that has run is no longer pending.
 */
package common;

import android.view.View;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Hides the tutorial's hint. */
public class HideHintTask implements Runnable {
    private final TutorialActivity activity;

    public HideHintTask(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingTasks.remove(this);
        TutorialActivity.getHintText(activity).setVisibility(View.INVISIBLE);
    }
}
