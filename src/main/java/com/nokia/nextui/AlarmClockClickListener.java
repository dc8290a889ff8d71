package com.nokia.nextui;

import android.view.View;

/**
 * Any click opens the alarm clock through NextUIMain.
 */
final class AlarmClockClickListener implements View.OnClickListener {
  private NextUIMain main;

  AlarmClockClickListener(NextUIMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View v) {
    main.launchAlarmClock();
  }
}
