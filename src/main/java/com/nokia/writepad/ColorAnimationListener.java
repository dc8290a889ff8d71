package com.nokia.writepad;

import android.animation.ValueAnimator;

/**
 * Fades the ink of a finished character to the released colour, then erases it.
 */
final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final DrawingView view;

    ColorAnimationListener(DrawingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.setStrokeColor((Integer) animator.getAnimatedValue());
        view.invalidate();
        if (animator.getAnimatedFraction() >= 1f) {
            view.clear();
        }
    }
}
