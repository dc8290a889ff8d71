/*
 * Holds the tutorial's mode enum, with FULL as the default. It re-exports TutorialActivity.Event
 * codes under EVENT_ names, which the steps compare against in onEvent.
 */
package common;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** The tutorial's modes and the events that its steps react to. */
public final class TutorialConfig {
    /**
     * StepTransition.isShort judges shortness from the activity and the device, not from this
     * enum.
     */
    public enum Mode { SHORT, FULL }

    public static final Mode DEFAULT_MODE = Mode.FULL;
    public static final int EVENT_NEXT = TutorialActivity.Event.NEXT;
    public static final int EVENT_SKIP = TutorialActivity.Event.SKIP;
    public static final int EVENT_GESTURE_DONE = TutorialActivity.Event.GESTURE_DONE;
    public static final int EVENT_SPEECH = TutorialActivity.Event.SPEECH;
    public static final int EVENT_ITEM = TutorialActivity.Event.ITEM;
    public static final int EVENT_MORE = TutorialActivity.Event.MORE;
    public static final int EVENT_HELP = TutorialActivity.Event.HELP;
    public static final int EVENT_ACTION = TutorialActivity.Event.ACTION;

    private TutorialConfig() {
    }
}
