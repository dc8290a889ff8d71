package com.nokia.nextui;

import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Hides the layout only once the animation ends, so the layout stays visible while it runs.
 */
final class HideAnimationListener implements Animation.AnimationListener {
  private LinearLayout layout;

  HideAnimationListener(LinearLayout layout) {
    this.layout = layout;
  }

  public void onAnimationEnd(Animation animation) {
    this.layout.setVisibility(LinearLayout.GONE);
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
