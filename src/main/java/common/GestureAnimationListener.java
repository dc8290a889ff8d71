/*
 * Turns the end of an animation into the tutorial's gesture-done event, which is dispatched to
 * whichever step is current.
 */
package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** Tells the tutorial's current step that the gesture has been drawn. */
public class GestureAnimationListener extends AnimatorListenerAdapter {
    private final TutorialActivity activity;

    public GestureAnimationListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also fires after a cancel, because an animator reports its end once it is
        // cancelled.
        TutorialActivity.dispatchSimpleEvent(activity, TutorialConfig.EVENT_GESTURE_DONE);
    }
}
