package common;

/** Gets the back key first; returns true when it handled it. */
public interface BackPressHandler {
    boolean handleBackPress();
}
