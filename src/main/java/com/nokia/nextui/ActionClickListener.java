package com.nokia.nextui;

import android.view.View;

/**
 * Any click opens the alarm clock through NextUIMain.
 */
final class ActionClickListener implements View.OnClickListener {
  private NextUIMain main;

  ActionClickListener(NextUIMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View v) {
    main.launchAlarmClock();
  }
}
