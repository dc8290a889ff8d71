package com.nokia.nextui;

import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Shows the layout when the animation starts, so it is visible for the whole animation.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
  private LinearLayout layout;

  ShowAnimationListener(LinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(final Animation animator) {
  }

  @Override
  public void onAnimationRepeat(final Animation animator) {
  }

  @Override
  public void onAnimationStart(final Animation animator) {
    layout.setVisibility(LinearLayout.VISIBLE);
  }
}
