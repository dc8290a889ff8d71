package common;

import android.view.View;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Moves the tutorial to a step; with helpers the steps share. */
public class StepTransition implements Runnable {
    private final TutorialActivity activity;
    private final TutorialActivity.TutorialStep step;

    public StepTransition(TutorialActivity activity, TutorialActivity.TutorialStep step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        activity.switchStep(step);
    }

    /** Moves on after the delay, unless the step has changed by then. */
    public static void schedule(TutorialActivity activity, TutorialActivity.TutorialStep step, long delay) {
        StepTransition transition = TutorialActivity.createStepTransition(activity, step);
        activity.pendingTasks.add(transition);
        activity.handler.postDelayed(transition, delay);
    }

    /** Shows a step's title and its explanation. */
    public static void show(TutorialActivity activity, int title, int text) {
        TutorialActivity.invokeSetTitleFromResource(activity, title);
        TutorialActivity.getSubtitleText(activity).setText(text);
        TutorialActivity.getCaptionText(activity).setText("");
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The first-time tutorial and tablets leave the full tutorial's later steps out. */
    public static boolean isShort(TutorialActivity activity) {
        return TutorialActivity.isFtuTutorial(activity) || PreferenceHelper.isTablet();
    }

    /** Ends the tutorial on the home screen. */
    public static void finishTutorial(TutorialActivity activity) {
        TutorialActivity.invokeStartMainActivity(activity);
        activity.finish();
    }
}
