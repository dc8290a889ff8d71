package com.nokia.nextui;

import java.util.Calendar;

/**
 * Asks AppUtils to format the current time when run.
 */
final class CalendarRefreshTask implements Runnable {
  @Override
  public final void run() {
    Calendar today = Calendar.getInstance();
    AppUtils.getInstance().formatTime(today);
  }
}
