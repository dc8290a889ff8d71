package common;

import com.nokia.z.ui.tutorial.TutorialActivity;

/** The tutorial's modes and the events that its steps react to. */
public final class TutorialConfig {
    public enum Mode { SHORT, FULL }

    public static final Mode DEFAULT_MODE = Mode.FULL;
    public static final int EVENT_NEXT = TutorialActivity.Step.ID_1;
    public static final int EVENT_SKIP = TutorialActivity.Step.ID_2;
    public static final int EVENT_GESTURE_DONE = TutorialActivity.Step.ID_3;
    public static final int EVENT_SPEECH = TutorialActivity.Step.ID_4;
    public static final int EVENT_ITEM = TutorialActivity.Step.ID_5;
    public static final int EVENT_MORE = TutorialActivity.Step.ID_6;
    public static final int EVENT_HELP = TutorialActivity.Step.ID_7;
    public static final int EVENT_ACTION = TutorialActivity.Step.ID_8;

    private TutorialConfig() {
    }
}
